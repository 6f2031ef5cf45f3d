package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** Window insets under the name its callers use (see By). */
public class CompatInsets extends InsetsWrapper {
    public CompatInsets(WindowInsets insets) {
        super(insets);
    }

    public static CompatInsets fromWindowInsets(View view, WindowInsets insets) {
        return InsetsState.create(view, insets);
    }
}
