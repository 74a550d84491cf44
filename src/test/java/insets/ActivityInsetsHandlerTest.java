/*
 * Robolectric test that drives ActivityInsetsHandler through window insets dispatched on the
 * activity's content view. It expects the handler to store a separate inset for each orientation
 * and to leave the stored landscape value alone for insets whose display cutout is not visible.
 * After close, it expects neither a callback nor any change to the stored insets.
 */
package insets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityInsetsHandlerTest {

    @Test
    public void dispatchesReachCallbackPerOrientationUntilClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        List<int[]> calls = new ArrayList<>();
        ActivityInsetsHandler handler = new ActivityInsetsHandler(activity);
        handler.setCallback((inset, start, end, orientation) -> calls.add(new int[] {inset, start, end, orientation}));
        handler.attach();

        // The default qualifiers make this dispatch portrait, so 30 becomes the portrait inset.
        content.dispatchApplyWindowInsets(insets(true, 30));

        // Adding the "land" qualifier switches the configuration to landscape, so the next
        // dispatch is stored as the landscape inset while portrait keeps 30.
        RuntimeEnvironment.setQualifiers("+land");
        content.dispatchApplyWindowInsets(insets(true, 20));
        assertEquals(30, handler.getPortraitInset());
        assertEquals(20, handler.getLandscapeInset());

        content.dispatchApplyWindowInsets(insets(false, 50));
        assertEquals(20, handler.getLandscapeInset());

        handler.close();
        // The count is taken after close, so the next dispatch must add no call and must leave
        // landscape at 20.
        int count = calls.size();
        content.dispatchApplyWindowInsets(insets(true, 40));
        assertEquals(count, calls.size());
        assertEquals(20, handler.getLandscapeInset());
    }

    private static WindowInsets insets(boolean cutoutVisible, int cutoutTop) {
        return new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(12, 0, 14, 0))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(0, cutoutTop, 0, 0))
                .setVisible(WindowInsets.Type.displayCutout(), cutoutVisible)
                .build();
    }
}
