/*
 * Dismiss listener that, when its owner is an AvatarCropDialog, calls that dialog's onClosed
 * provider. Any other owner gets nothing.
 */
package app.lobby;

import android.content.DialogInterface;

/** Dismiss listener. kind 1 with an AvatarCropDialog reports the crop dialog closed. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DialogDismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The owner's type alone picks the action. The provider's result is dropped, so the call
        // matters only for its effect.
        if (owner instanceof AvatarCropDialog) {
            ((AvatarCropDialog) owner).onClosed.getValue();
        }
    }
}
