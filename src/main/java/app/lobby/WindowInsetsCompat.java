/*
 * Window insets under the name its callers use; d, fromWindowInsets and toWindowInsetsCompat are
 * three names for one call, each handing the view and insets to InsetsState.create.
 */
package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** Window insets under the name its callers use (see By). */
public class WindowInsetsCompat extends CompatInsets {
    public WindowInsetsCompat(WindowInsets insets) {
        super(insets);
    }

    public static WindowInsetsCompat d(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }

    public static WindowInsetsCompat fromWindowInsets(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }
}
