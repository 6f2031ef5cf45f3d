/*
 * Click listener for one keypad key that forwards to GameScreen.handleKeypadKey with its stored
 * field, host, panel and both flags. Mode 0 sends the "." key, and every other mode sends the 清空
 * (clear) key.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;

public final class KeypadKeyListener implements View.OnClickListener {
    public final FlagState panel;
    public final GameScreen host;
    public final EditText field;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final int mode;

    public KeypadKeyListener(GameScreen host, EditText field, FlagState panel, boolean flagOne, boolean flagTwo, int mode) {
        this.mode = mode;
        this.host = host;
        this.field = field;
        this.panel = panel;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                GameScreen.handleKeypadKey(this.field, "清空", this.host, this.panel, this.flagOne, this.flagTwo);
                return;
            }
            // Case 0 is empty and drops out of the switch to the decimal-point call after it. The
            // default branch returns first, so it never sends both keys.
            case 0: 
        }
        GameScreen.handleKeypadKey(this.field, ".", this.host, this.panel, this.flagOne, this.flagTwo);
    }
}
