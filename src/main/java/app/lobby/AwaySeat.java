package app.lobby;

/**
 * A seat whose player has left the table for a while: who sits there, when (elapsedRealtime) the
 * absence started, and the server's awaySince stamp it was computed from.
 */
public final class AwaySeat {
    public final String accountId;
    public final long startedAt;
    public final Double awaySince;

    public AwaySeat(String accountId, long startedAt, Double awaySince) {
        this.accountId = accountId;
        this.startedAt = startedAt;
        this.awaySince = awaySince;
    }

    /** Whole seconds away at the given elapsedRealtime. */
    public long secondsAway(long now) {
        return Math.max(0L, (now - this.startedAt) / 1000L);
    }
}
