/*
 * Handles a dialog button click by mode: modes 0 and 2 dismiss the dialog, mode 1 asks the
 * AvatarCropDialog's onRetake for its value, and any mode from 3 up commits the crop and
 * dismisses.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;

    /** Modes 0 and 2 take any dialog (the email bind dialog closes this way); the others an AvatarCropDialog. */
    public DialogClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            // The value returned by getValue is discarded, so all the work lies in onRetake's own
            // evaluation.
            case 1:
                ((AvatarCropDialog) dialog).onRetake.getValue();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                ((AvatarCropDialog) dialog).commitAndDismiss();
                break;
        }
    }
}
