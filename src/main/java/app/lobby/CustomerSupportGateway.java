package app.lobby;

/**
 * The customer support line the lobby's support page talks to: every request goes to the support
 * client of the signed-in player.
 */
public final class CustomerSupportGateway implements SupportGateway {
    public final SupportGateway client;

    public CustomerSupportGateway(SupportGateway client) {
        this.client = client;
    }

    @Override
    public final void selectCategory(String category) {
        this.client.selectCategory(category);
    }

    @Override
    public final void sendMessage(String text, String kind, Transformer2 callback) {
        this.client.sendMessage(text, kind, callback);
    }

    @Override
    public final void uploadAttachment(AttachmentInfo attachment, Transformer2 callback) {
        this.client.uploadAttachment(attachment, callback);
    }

    @Override
    public final void loadHistory(long before, long after, ListUpdateCallback callback) {
        this.client.loadHistory(before, after, callback);
    }

    @Override
    public final void loadNotices(long before, ListUpdateCallback callback) {
        this.client.loadNotices(before, callback);
    }

    @Override
    public final void markNoticeRead(long noticeId, Callback2 callback) {
        this.client.markNoticeRead(noticeId, callback);
    }

    @Override
    public final void removeItem(String draft) {
        this.client.removeItem(draft);
    }

    @Override
    public final String getToken() {
        return this.client.getToken();
    }

    @Override
    public final void handleResult(SupportAttachment attachment, Transformer2 callback) {
        this.client.handleResult(attachment, callback);
    }

    @Override
    public final void openUri(android.net.Uri uri, LambdaAdapter callback) {
        this.client.openUri(uri, callback);
    }
}
