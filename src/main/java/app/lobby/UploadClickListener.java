/*
 * Starts an attachment upload from a support chat dialog. It marks the chat as sending, selects
 * the category of the current tab and switches the dialog views into their sending state. It then
 * hands the attachment to the support gateway with a callback that holds the same views.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public final class UploadClickListener implements View.OnClickListener {

    public final AttachmentInfo uploader;
    public final TextView tertiaryView;
    public final TextView primaryView;
    public final TextView statusView;

    public final Dialog dialog;
    public final SupportChatView owner;
    public final TextView secondaryView;

    /**
     * Parameters arrive in a different order from the fields: status, send, cancel and disabled
     * become statusView, primaryView, secondaryView and tertiaryView.
     */
    public UploadClickListener(Dialog dialog, TextView status, TextView send, TextView cancel, TextView disabled, SupportChatView chatView, AttachmentInfo info) {
        this.owner = chatView;
        this.uploader = info;
        this.statusView = status;
        this.dialog = dialog;
        this.primaryView = send;
        this.secondaryView = cancel;
        this.tertiaryView = disabled;
    }

    @Override
    public final void onClick(View view) {
        // Clicks while a send is under way, or with no attachment, do nothing.
        if (!this.owner.sending && this.uploader != null) {
            SupportChatView chat = this.owner;
            // Sending is set before the gateway calls, so clicks during the upload are dropped.
            chat.sending = true;
            chat.updateSendButton();
            SupportGateway gateway = chat.supportGateway;
            List titles = chat.tabTitles;
            int index = chat.selectedTab;
            // selectedTab must be a valid index into tabTitles.
            String requestId = (String) titles.get(index);
            gateway.selectCategory(requestId);
            TextView status = this.statusView;
            status.setText("正在上传，请稍候…");
            int color = this.owner.colorMuted;
            status.setTextColor(color);
            Dialog dialog = this.dialog;
            TextView send = this.primaryView;
            TextView cancel = this.secondaryView;
            TextView disabled = this.tertiaryView;
            boolean sending = true;
            SupportChatView.setSendingState(dialog, send, cancel, disabled, status, sending);
            AttachmentInfo info = this.uploader;
            SupportChatView chat2 = this.owner;
            SupportGateway gateway2 = chat2.supportGateway;
            SendResultHandler2 callback = new SendResultHandler2(this.dialog, this.statusView, this.primaryView, this.secondaryView, this.tertiaryView, chat2, this.uploader);
            gateway2.uploadAttachment(info, callback);
        }
    }
}
