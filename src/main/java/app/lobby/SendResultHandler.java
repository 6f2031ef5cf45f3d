/*
 * Applies the result of sending a support chat message to SupportChatView. The sending flag is
 * cleared first on every path. On SendSuccess the view may clear the input, may mark a transfer
 * request, re-renders the current tab and reloads sessions; on SendFailure it marks itself
 * disconnected and shows a failure toast. Both of these paths then refresh the send button and
 * status, and any other result throws ComboException.
 */
package app.lobby;

import android.widget.EditText;

public final class SendResultHandler implements Transformer2 {
    public final SupportChatView chatView;
    public final boolean preserveInput;
    public final boolean requestTransfer;
    public final String sentText;
    public final int tabIndex;

    public SendResultHandler(int i, String str, SupportChatView supportChatView, boolean z, boolean z2) {
        this.chatView = supportChatView;
        this.preserveInput = z;
        this.requestTransfer = z2;
        this.sentText = str;
        this.tabIndex = i;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        MarkerInterface it = (MarkerInterface) obj;
        GameUtils.checkParameterNotNull(it, "result");
        SupportChatView supportChatView = this.chatView;
        supportChatView.sending = false;
        if (it instanceof SendSuccess) {
            boolean z = this.preserveInput;
            boolean z2 = this.requestTransfer;
            // Input is cleared only for a plain send, with neither preserveInput nor
            // requestTransfer set.
            if (!z && !z2) {
                EditText editText = supportChatView.inputField;
                // Clearing also requires the trimmed field text to still equal sentText, so text
                // typed while the send was in flight is kept: after sending "hi", a field now
                // reading "hi there" is left alone.
                if (GameUtils.areEqual(StringUtils.trim(editText.getText().toString()).toString(), this.sentText)) {
                    editText.setText("");
                }
            }
            if (z2) {
                supportChatView.transferRequested = true;
            }
            // Messages re-render only if the user is still on the tab the message was sent from.
            if (supportChatView.selectedTab == this.tabIndex) {
                supportChatView.showingFaq = false;
                supportChatView.renderMessages();
            }
            supportChatView.connected = true;
            supportChatView.loadSessions(false);
        } else {
            // Only the SendFailure singleton counts as a failure; any other unknown result throws.
            if (!it.equals(SendFailure.INSTANCE)) {
                throw new ComboException();
            }
            supportChatView.connected = false;
            supportChatView.showToast("发送失败，内容已保留，请稍后重试。");
        }
        supportChatView.updateSendButton();
        supportChatView.updateStatus();
        return UnitObject.INSTANCE;
    }
}
