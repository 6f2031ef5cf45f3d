package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** Window insets under the name its callers use (see By). */
public class InsetsSnapshot extends By {
    public InsetsSnapshot(WindowInsets insets) {
        super(insets);
    }
}
