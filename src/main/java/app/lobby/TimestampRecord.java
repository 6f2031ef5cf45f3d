/*
 * Mutable record: nullable start and end stamps, an elapsed count, two flags.
 */
package app.lobby;

public final class TimestampRecord {
    public Long startedAt;
    public Long endedAt;
    public long elapsedMillis;
    public boolean paused;
    public boolean finished;
}
