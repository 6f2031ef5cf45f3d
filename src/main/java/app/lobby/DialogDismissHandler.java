/*
 * Clears an owner's reference to a dialog once that dialog is dismissed, and kind picks the owner
 * type and field. 0 is a GameBoardView2 action dialog, 1 a FishWalletView dialog, 2 a ProfileCard,
 * 3 a GameDialogs player dialog, and any other value a GameDialogs confirm dialog. Each reference
 * is cleared only while it still points at this exact dialog, so a newer dialog stored before this
 * dismissal arrives stays in place.
 */
package app.lobby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.FrameLayout;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final FrameLayout layout;
    public final Dialog dialog;

    public DialogDismissHandler(FrameLayout layout, Dialog dialog, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        Dialog dialog = this.dialog;
        FrameLayout layout = this.layout;
        switch (this.kind) {
            case 0:
                GameBoardView2 gameBoardView2 = (GameBoardView2) layout;
                if (gameBoardView2.actionDialog == (ActionDialog) dialog) {
                    gameBoardView2.actionDialog = null;
                    // currentTopic is reset only in this same matching case, together with the
                    // dialog.
                    gameBoardView2.currentTopic = null;
                    break;
                }
                break;
            case 1:
                FishWalletView fishWalletView = (FishWalletView) layout;
                if (fishWalletView.dialog == (AlertDialog) dialog) {
                    fishWalletView.dialog = null;
                    break;
                }
                break;
            case 2:
                // Dismissal ends the card's background work. The card is marked loaded, its
                // closeAction observer is removed from AccountWallet and its pending refreshTask
                // is dropped. Its executor is stopped with shutdownNow, after which that executor
                // accepts no new tasks.
                ProfileCard fullscreenDialog = (ProfileCard) layout;
                fullscreenDialog.loaded = true;
                AccountWallet.removeObserver(fullscreenDialog.closeAction);
                fullscreenDialog.removeCallbacks(fullscreenDialog.refreshTask);
                fullscreenDialog.executor.shutdownNow();
                // The global active dialog is cleared only if it is still this one.
                if (LobbyUtils.activeDialog == dialog) {
                    LobbyUtils.activeDialog = null;
                    break;
                }
                break;
            case 3: {
                GameDialogs clubLobbyView2 = (GameDialogs) layout;
                if (clubLobbyView2.playerDialog == dialog) {
                    clubLobbyView2.playerDialog = null;
                    break;
                }
                break;
            }
            default: {
                GameDialogs clubLobbyView2 = (GameDialogs) layout;
                if (clubLobbyView2.confirmDialog == (AlertDialog) dialog) {
                    clubLobbyView2.confirmDialog = null;
                    break;
                }
                break;
            }
        }
    }
}
