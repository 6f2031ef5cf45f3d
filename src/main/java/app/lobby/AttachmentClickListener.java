/*
 * Click handler for a support-chat attachment. It shows a loading toast on the host view, then
 * asks the host's supportGateway to handle the attachment, passing a CallbackSwitch bound to the
 * same view and attachment.
 */
package app.lobby;

import android.view.View;

// 角色：聊天附件点击监听器（点击后加载附件）
public final class AttachmentClickListener implements View.OnClickListener {

    public final int mode;
    public final SupportChatView host;
    public final SupportAttachment file;

    public AttachmentClickListener(SupportChatView host, SupportAttachment file, int i) {
        this.mode = i;
        this.host = host;
        this.file = file;
    }


    @Override
    public final void onClick(View view) {
        // Every mode value, including the default, runs the same steps: toast, gateway lookup,
        // then handleResult with a fresh CallbackSwitch. So the mode given to the constructor does
        // not change behaviour.
        switch (mode) {
            case 0:
                SupportChatView supportChatView0 = this.host;
                // The toast is shown before the request is handed off, so it appears whatever the
                // gateway does next.
                supportChatView0.showToast("正在加载附件…");
                EventSink combiner0 = supportChatView0.supportGateway;
                SupportAttachment supportAttachmentFor0 = this.file;
                combiner0.handleResult(supportAttachmentFor0, new CallbackSwitch(supportChatView0, supportAttachmentFor0, 16));
                return;
            case 1:
                SupportChatView supportChatView1 = this.host;
                supportChatView1.showToast("正在加载附件…");
                EventSink combiner1 = supportChatView1.supportGateway;
                SupportAttachment supportAttachmentFor1 = this.file;
                combiner1.handleResult(supportAttachmentFor1, new CallbackSwitch(supportChatView1, supportAttachmentFor1, 16));
                return;
            default:
                SupportChatView supportChatView2 = this.host;
                supportChatView2.showToast("正在加载附件…");
                EventSink combiner2 = supportChatView2.supportGateway;
                SupportAttachment supportAttachmentFor2 = this.file;
                combiner2.handleResult(supportAttachmentFor2, new CallbackSwitch(supportChatView2, supportAttachmentFor2, 16));
                return;
        }
    }

}
