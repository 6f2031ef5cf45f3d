package app.lobby;

/**
 * What RetryReporter hands to the client manager's handler (message 18) after a Play services
 * call: the call's status, and the visibility level, priority and backoff taken from the retry
 * configuration.
 */
public final class ReportMessage {
    public final StatusMessage status;
    public final int level;
    public final int priority;
    public final int backoff;

    public ReportMessage(StatusMessage status, int level, int priority, int backoff) {
        this.status = status;
        this.level = level;
        this.priority = priority;
        this.backoff = backoff;
    }
}
