// Stand-in for androidx.core (not served from Maven Central): the one ViewCompat member
// insets/ActivityInsetsHandler uses, delegating to the Android framework.
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setOnApplyWindowInsetsListener(View v, OnApplyWindowInsetsListener listener) {
        v.setOnApplyWindowInsetsListener(listener == null ? null : (view, insets) ->
                listener.onApplyWindowInsets(view, WindowInsetsCompat.toWindowInsetsCompat(insets)).toWindowInsets());
    }
}
