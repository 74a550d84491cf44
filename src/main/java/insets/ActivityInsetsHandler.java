package insets;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.graphics.d_2;
import androidx.core.view.e_2;
import androidx.core.view.g_2;

/**
 * Reads one inset value per orientation from the content view's inset dispatches and forwards it
 * to the callback.
 */
public class ActivityInsetsHandler implements InsetsHandler {

    private final Activity activity;
    private InsetsCallback callback;
    /**
     * Static, so values are shared by every instance and outlive the activity. Getters return 0
     * until a dispatch stores a value.
     */
    private static int portraitInset;
    private static int landscapeInset;
    private View hostView;

    public ActivityInsetsHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(InsetsCallback insetsCallback) {
        // The listener reads this field on each dispatch, so the callback can be set or replaced
        // after attach.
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
        // Uses the view stored by the most recent attach.
        e_2.f(hostView, null);
    }

    @Override
    public void attach() {
        hostView = activity.findViewById(android.R.id.content);
        e_2.f(hostView, new androidx.core.view.b_2() {
            @Override
            public g_2 صامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامت(View view, g_2 windowInsets) {
                // With no callback, the stored values are not updated either.
                if (callback == null) return windowInsets;
                int orientation = activity.getResources().getConfiguration().orientation;
                if (windowInsets.g(g_2.l_2.صامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامت())) {
                    d_2 inset = windowInsets.e(g_2.l_2.صامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامت());
                    // Every orientation other than portrait, including undefined, is stored as
                    // landscape.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        portraitInset = inset.c;
                    } else{
                        landscapeInset = inset.c;
                    }

                    // Start and end come from the -1 query, not from the type checked above.
                    int start = windowInsets.e(-1).صامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامتصامت;
                    int end = windowInsets.e(-1).b;
                    callback.apply(inset.c, start, end, orientation);
                } else {
                    // The callback gets zeros, but the stored per-orientation values keep their
                    // previous values.
                    callback.apply(0, 0, 0, orientation);
                }
                // The same insets object is returned in both branches.
                return windowInsets;
            }
        });
    }
}
