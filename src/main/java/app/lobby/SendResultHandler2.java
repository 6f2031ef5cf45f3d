/*
 * Handles the result of sending a support message with an attachment, and always re-enables
 * sending first. On success it deletes the temporary file, closes the dialog and refreshes the
 * chat. On failure it keeps the attachment and shows the error if the dialog is still open, and
 * deletes the attachment if the dialog has closed.
 */
package app.lobby;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

public final class SendResultHandler2 implements Transformer2 {
    public final SupportChatView host;
    public final AttachmentInfo tempFile;
    public final Dialog dialog;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView buttonView;
    public final TextView errorView;

    public SendResultHandler2(Dialog dialog, TextView errorView, TextView titleView, TextView subtitleView, TextView submitButton, SupportChatView host, AttachmentInfo tempFile) {
        super();
        this.host = host;
        this.tempFile = tempFile;
        this.dialog = dialog;
        this.errorView = errorView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.buttonView = submitButton;
    }

    @Override
    public final Object transform(Object value) {
        CallResult result = (CallResult) value;
        // Cleared before the outcome is read, so the send button updates after every result.
        this.host.sending = false;
        this.host.updateSendButton();
        Object outcome = result.value;
        if (!(outcome instanceof CallFailure)) {
            tempFile.file.delete();
            this.dialog.dismiss();
            // The chat view is switched and reloaded only while it is attached to a window.
            if (this.host.isAttachedToWindow()) {
                this.host.switchToChat();
                this.host.loadSessions(false);
            }
        }

        Throwable error = CallResult.exceptionOf(outcome);
        if (error != null) {
            // A closed dialog can no longer retry, so its attachment file is deleted; an open
            // dialog keeps the file for the retry.
            if (!this.dialog.isShowing()) {
                tempFile.file.delete();
            } else {
                String message = error.getMessage();
                // A null message falls back to the generic text, and the suffix says the
                // attachment was kept.
                message = message != null ? message : "发送失败";
                message = message + "，附件已保留，请重试";
                this.errorView.setText(message);
                this.errorView.setTextColor(Color.rgb(176, 68, 55));
                // Passes false as the sending state once the error text is shown.
                SupportChatView.setSendingState(this.dialog,
                        this.titleView, this.subtitleView, this.buttonView,
                        this.errorView, false);
            }
        }

        return UnitObject.INSTANCE;
    }
}
