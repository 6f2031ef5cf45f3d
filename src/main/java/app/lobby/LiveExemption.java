package app.lobby;

/**
 * Whether the club session a presence report was made in is still the live one.
 */
public final class LiveExemption {
    public final ClubRoomManager manager;
    public final long epoch;

    public LiveExemption(ClubRoomManager manager, long epoch) {
        this.manager = manager;
        this.epoch = epoch;
    }

    public final boolean isLive() {
        return epoch == manager.sessionEpoch;
    }
}
