package app.lobby;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final AvatarCropDialog dialog;
    public final int mode;

    public DialogClickListener(AvatarCropDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 2 only dismiss and mode 1 calls onRetake. Any other mode calls
        // commitAndDismiss.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.onRetake.getValue();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.commitAndDismiss();
                break;
        }
    }
}
