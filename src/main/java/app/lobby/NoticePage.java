package app.lobby;

import java.util.ArrayList;

/**
 * One page of system notices as the support server sends it: the notices, whether older ones
 * follow and the unread count.
 */
public final class NoticePage extends SystemNoticeSnapshot {
    public NoticePage(ArrayList items, boolean more, int unread) {
        super(items, more, unread);
    }
}
