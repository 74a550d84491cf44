/*
 * Listens for window insets on the activity's content view and reports display-cutout sizes to a
 * callback. attach() installs the listener and records the host view that close() later clears.
 * setCallback may come before or after attach(), because the listener reads the callback on each
 * dispatch. Cutout top heights are kept in static fields per orientation, so every instance reads
 * the last value recorded by any instance.
 */
package insets;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ActivityInsetsHandler implements InsetsHandler {

    private final Activity activity;
    private InsetsCallback callback;
    private static int portraitInset;
    private static int landscapeInset;
    private View hostView;

    public ActivityInsetsHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(InsetsCallback insetsCallback) {
        this.callback = insetsCallback;
    }

    @Override
    public int getPortraitInset() {
        return portraitInset;
    }

    @Override
    public int getLandscapeInset() {
        return landscapeInset;
    }

    @Override
    public void close() {
        ViewCompat.setOnApplyWindowInsetsListener(hostView, null);
    }

    @Override
    public void attach() {
        hostView = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(hostView, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                // With no callback set, the insets pass through unchanged and neither stored
                // height is updated.
                if (callback == null) return windowInsets;
                int orientation = activity.getResources().getConfiguration().orientation;
                if (windowInsets.isVisible(WindowInsetsCompat.Type.displayCutout())) {
                    Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
                    // Only the cutout's top edge is stored: a top of 80 in portrait sets
                    // portraitInset to 80 and leaves landscapeInset as it was.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        portraitInset = inset.top;
                    } else{
                        landscapeInset = inset.top;
                    }

                    int start = windowInsets.getInsets(-1).left;
                    int end = windowInsets.getInsets(-1).right;
                    callback.apply(inset.top, start, end, orientation);
                } else {
                    // Without a visible cutout, the callback gets zeros but the stored heights
                    // keep their last values.
                    callback.apply(0, 0, 0, orientation);
                }
                return windowInsets;
            }
        });
    }
}
