package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** Window insets under the name its callers use (see By). */
public class WindowInsetsWrapper extends InsetsSnapshot {
    public WindowInsetsWrapper(WindowInsets insets) {
        super(insets);
    }

    public static WindowInsetsWrapper wrap(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }
}
