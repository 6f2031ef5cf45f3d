package app.lobby;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that reports once that the player is done with it. The button of its content view
 * (ClickAction2 kind 1) sets dismissed, closes the dialog and calls callback; dismissed keeps a
 * second tap from calling it again. TableAnimator, the early-finish notice, is one.
 */
public class ResultDialog extends Dialog {
    public boolean dismissed;
    public final ValueProvider callback;

    public ResultDialog(Context context, ValueProvider callback) {
        super(context);
        this.callback = callback;
    }
}
