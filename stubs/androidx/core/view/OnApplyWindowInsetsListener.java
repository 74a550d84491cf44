// Stand-in for androidx.core (not served from Maven Central): the listener interface
// insets/ActivityInsetsHandler implements.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {

    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
