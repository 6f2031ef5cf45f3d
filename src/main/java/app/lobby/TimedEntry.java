package app.lobby;

/** A cached entry with the time (millis) it was stored; lists sort the newest first. */
public final class TimedEntry {
    public final String key;
    public final Object value;
    public final Long timestamp;

    public TimedEntry(String key, Object value, Long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }
}
