package app.lobby;

/**
 * A system notice as read from the support server's notice list.
 */
public final class Notice extends NoticeItem {
    public Notice(long id, String title, String body, String createdAt, boolean read) {
        super(id, title, body, createdAt, read);
    }
}
