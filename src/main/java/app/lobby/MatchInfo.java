package app.lobby;

/**
 * The poll bookkeeping of a matchmaking ticket: request ids are numbered by sequence; pendingId is
 * the request still unanswered and requestId the one whose answer is awaited. An unanswered request
 * is replaced only after minIntervalMillis.
 */
public final class MatchInfo {
    public long sequence;
    public Long pendingId;
    public Long requestId;
    public long lastSendAt;
    public long minIntervalMillis = 2500L;
}
