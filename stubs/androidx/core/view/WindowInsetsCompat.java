// Stand-in for androidx.core (not served from Maven Central): the WindowInsetsCompat members
// insets/ActivityInsetsHandler uses, wrapping android.view.WindowInsets (framework API 30).
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public class WindowInsetsCompat {

    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * This stub wraps null without a check, unlike androidx.core, whose toWindowInsetsCompat
     * throws NullPointerException.
     */
    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public boolean isVisible(int typeMask) {
        return insets.isVisible(typeMask);
    }

    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    public static final class Type {

        private Type() {
        }

        public static int displayCutout() {
            return WindowInsets.Type.displayCutout();
        }
    }
}
