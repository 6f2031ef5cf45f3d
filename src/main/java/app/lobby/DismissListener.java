/*
 * Clears state on the dialog's owner when a dialog is dismissed, and kind selects which owner type
 * target holds and what is reset.
 */
package app.lobby;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final int kind;
   public final Object target;

   public DismissListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      // Kind 0 expects an UpdateManager, 1 an AvatarCropDialog and any other value a
      // GameBoardView2; a target of another type fails its cast with ClassCastException.
      switch (this.kind) {
         case 0: {
            UpdateManager manager = (UpdateManager) this.target;
            manager.dialog = null;
            manager.dialogView = null;
            manager.forced = false;
            return;
         }
         case 1: {
            AvatarCropDialog cropDialog = (AvatarCropDialog) this.target;
            if (!cropDialog.source.isRecycled()) {
               cropDialog.source.recycle();
            }

            cropDialog.onClosed.getValue();
            return;
         }
         default:
            ((GameBoardView2) this.target).animator = null;
            return;
      }
   }
}
