/*
 * Groups the notice list with its paging flag and unread count so that snapshots can be compared,
 * hashed and logged as values.
 */
package app.lobby;

import java.util.ArrayList;

/**
 * System-notice list snapshot: the notice entries, whether more pages exist,
 * and the unread count.
 *
 * <p>Data class — equals field-by-field with identity fast-path first.
 */
public class SystemNoticeSnapshot {
    public final ArrayList items;
    public final boolean more;
    public final int unread;

    public SystemNoticeSnapshot(ArrayList items, boolean more, int unread) {
        this.items = items;
        this.more = more;
        this.unread = unread;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SystemNoticeSnapshot)) return false;
        SystemNoticeSnapshot that = (SystemNoticeSnapshot) other;
        // ArrayList.equals compares elements pairwise in order, so the same notices in a different
        // order make two snapshots unequal.
        if (!this.items.equals(that.items)) return false;
        if (this.more != that.more) return false;
        if (this.unread != that.unread) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes items, more and unread in the order equals checks them, so equal snapshots give
        // equal hashes.
        int result = this.items.hashCode() * 31;
        result = CommonUtils.combineBoolean(result, 31, this.more);
        return Integer.hashCode(this.unread) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SystemNoticeSnapshot(items=").append(this.items).append(", more=").append(this.more).append(", unread=");
        // The unread count and the closing parenthesis go through CommonUtils.appendWithSuffix,
        // and its result is the returned string.
        return CommonUtils.appendWithSuffix(sb, this.unread, ")");
    }
}
