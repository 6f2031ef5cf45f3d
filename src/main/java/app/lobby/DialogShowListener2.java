package app.lobby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/** Colours the contact dialog's button in the wallet's blue once the dialog is shown. */
public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final FishWalletView wallet;

    public DialogShowListener2(AlertDialog dialog, FishWalletView wallet) {
        this.dialog = dialog;
        this.wallet = wallet;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setTextColor(wallet.primaryBlue);
        }
    }
}
