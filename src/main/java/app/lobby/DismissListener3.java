/*
 * Dismiss handler whose behaviour and field types are chosen by kind. Kind 0 cleans up after an
 * attachment preview: it stops any video, deletes the attachment file unless the chat view is
 * sending, and clears the chat view's dialog reference if it still points at this dialog. Any
 * other kind hands the table view, the saved animation states and the bitmap to
 * TableView.restoreAnimationSubviews.
 */
package app.lobby;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.VideoView;

import java.util.ArrayList;

public final class DismissListener3 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final View view;
    public final Object first;
    public final Object second;
    public final Dialog dialog;

    public DismissListener3(View view, Object first, Object second, Dialog dialog, int id) {
        this.kind = id;
        this.view = view;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface ignored) {
        switch (this.kind) {
            case 0:
                View view = this.view;
                if ((view instanceof VideoView video)) {
                    video.stopPlayback();
                }
                AttachmentInfo attachInfo = (AttachmentInfo) this.first;
                SupportChatView chatView = (SupportChatView) this.second;
                // The file is kept while sending, presumably because the upload still uses it; it
                // is only deleted after a preview that was not sent.
                if (attachInfo != null && !chatView.sending) {
                    attachInfo.file.delete();
                }
                // The reference is compared with this dialog so that a newer dialog already stored
                // on the chat view is not cleared.
                if (chatView.attachmentDialog == this.dialog) {
                    chatView.attachmentDialog = null;
                    return;
                }
                return;
            default:
                RoomDialog roomDialog = (RoomDialog) this.dialog;
                ArrayList<BombReportPlayer> animStates = (ArrayList<BombReportPlayer>) this.first;
                TableView.restoreAnimationSubviews((TableView) this.view, animStates, (Bitmap) this.second, roomDialog);
                return;
        }
    }
}
