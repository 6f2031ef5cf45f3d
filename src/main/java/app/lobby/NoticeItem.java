/*
 * Immutable value for one notice, equal to another only when all five fields match.
 */
package app.lobby;

/**
 * One system notice of the message list: id, title, text, creation time and whether it was read.
 */
public class NoticeItem {
    public final long id;
    public final String title;
    public final String body;
    public final String createdAt;
    public final boolean read;

    public NoticeItem(long id, String title, String body, String createdAt, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.createdAt = createdAt;
        this.read = read;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test lets a Notice and a NoticeItem with the same fields compare equal.
        if (!(other instanceof NoticeItem)) {
            return false;
        }
        NoticeItem that = (NoticeItem) other;
        // title, body and createdAt are called on directly, so a null in any of them throws
        // NullPointerException here and in hashCode.
        return this.id == that.id && this.read == that.read && this.title.equals(that.title)
                && this.body.equals(that.body) && this.createdAt.equals(that.createdAt);
    }

    @Override
    public final int hashCode() {
        // Chains the fields in the same order as equals, multiplying by 31 at each step.
        int result = Long.hashCode(this.id);
        result = result * 31 + this.title.hashCode();
        result = result * 31 + this.body.hashCode();
        result = result * 31 + this.createdAt.hashCode();
        return result * 31 + Boolean.hashCode(this.read);
    }

    @Override
    public final String toString() {
        // The body is left out, so two notices that differ only in their text print alike.
        return "Notice(id=" + this.id + ", title=" + this.title + ", createdAt=" + this.createdAt + ", read=" + this.read + ")";
    }
}
