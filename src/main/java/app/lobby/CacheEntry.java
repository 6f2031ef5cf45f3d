package app.lobby;

/** Club management data and when it was loaded (elapsedRealtime); older than 15 s is refreshed. */
public final class CacheEntry {
    public final Object data;
    public final long loadedAt;

    public CacheEntry(Object data, long loadedAt) {
        this.data = data;
        this.loadedAt = loadedAt;
    }
}
