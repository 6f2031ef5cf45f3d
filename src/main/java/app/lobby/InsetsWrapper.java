package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** Window insets under the name its callers use (see By). */
public class InsetsWrapper extends WindowInsetsWrapper {
    public InsetsWrapper(WindowInsets insets) {
        super(insets);
    }

    public static InsetsWrapper wrap(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }
}
