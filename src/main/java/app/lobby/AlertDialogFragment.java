/*
 * Dialog fragment that returns a caller-assigned AlertDialog from onCreateDialog and forwards
 * cancellation to an optional listener.
 */
package app.lobby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {
    public AlertDialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog fallbackDialog;

    public AlertDialogFragment() {
    }

    public AlertDialogFragment(int ignored) {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // With no dialog assigned, showing as a dialog is turned off, and a blank AlertDialog is
        // built once from the activity and reused on later calls, so the activity must be attached
        // by then.
        if (this.dialog == null) {
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                Activity activity = getActivity();
                AppUtils.checkNotNull(activity);
                this.fallbackDialog = new AlertDialog.Builder(activity).create();
            }
            return this.fallbackDialog;
        }
        return this.dialog;
    }
}
