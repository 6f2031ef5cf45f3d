/*
 * Dialog dismiss listener tied to a BaseDialogFragment; onDismiss only calls getClass on that
 * owner and changes no state.
 */
package app.lobby;

import android.content.DialogInterface;

public final class DismissListener4 implements DialogInterface.OnDismissListener {
    public final BaseDialogFragment owner;

    public DismissListener4(BaseDialogFragment baseDialogFragment) {
        this.owner = baseDialogFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.getClass();
    }
}
