/*
 * Click listener that asks the create-room panel to show its keypad for the EditText the listener
 * was built with. Every mode value sends the same field to showKeypad, including 0 and any value
 * with no case, so the mode never changes the outcome.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;

public final class KeypadClickListener implements View.OnClickListener {
    public final CreateRoomPanel host;
    public final EditText field;
    public final int mode;

    public KeypadClickListener(CreateRoomPanel host, EditText field, int mode) {
        this.mode = mode;
        this.host = host;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: 
                this.host.showKeypad(this.field);
                return;
            case 1: 
                this.host.showKeypad(this.field);
                return;
            case 2: 
                this.host.showKeypad(this.field);
                return;
            case 3: 
                this.host.showKeypad(this.field);
                return;
            case 4: 
                this.host.showKeypad(this.field);
                return;
            // Case 0 has no body and falls out of the switch to the call below. The other branches
            // return before reaching that call.
            case 0: 
        }
        this.host.showKeypad(this.field);
    }
}
