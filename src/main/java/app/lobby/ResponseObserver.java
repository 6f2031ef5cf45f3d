package app.lobby;

/**
 * What RoomResponseDispatcher reports a room reply to. Kind 1: a successful reply, handed on to
 * the battle records. Kind 0: a refused reply (403), which is not. Replies from an older session
 * epoch are ignored.
 */
public final class ResponseObserver {
    public final ClubRoomManager manager;
    public final int kind;

    public ResponseObserver(ClubRoomManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    public final boolean isCurrent(long epoch) {
        return epoch == manager.sessionEpoch;
    }
}
