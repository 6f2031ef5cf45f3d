package app.lobby;

/**
 * The poll bookkeeping of a matchmaking ticket: request ids are numbered by sequence; pendingId is
 * the request whose answer is awaited (only that answer is handled). An unanswered request is
 * replaced only after minIntervalMillis.
 */
public final class MatchInfo {
    public long sequence;
    public Long pendingId;
    public long lastSendAt;
    public long minIntervalMillis = 2500L;
}
