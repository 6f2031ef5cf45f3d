/*
 * Click listener that empties the bound EditText; every mode value leads to the same setText("")
 * call, so mode doesn't change the outcome.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener implements View.OnClickListener {
    public final EditText input;
    public final int mode;
    public ClearTextClickListener(EditText input, int mode) {
        this.mode = mode;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.input.setText("");
                break;
            default:
                this.input.setText("");
        }
    }
}
