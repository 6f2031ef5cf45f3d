/*
 * Click listener that closes the dialog it holds.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissClickListener2(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    /**
     * Both branches call dismiss, so every kind closes the dialog.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
