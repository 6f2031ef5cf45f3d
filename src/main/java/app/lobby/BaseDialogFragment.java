package app.lobby;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog fragment that hears its dialog's cancel and dismiss through its own listeners, which
 * subclasses extend by overriding onCancel and onDismiss.
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public final CancelListener cancelListener = new CancelListener(this);
    public final DismissListener4 dismissListener = new DismissListener4(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelListener.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }
}
