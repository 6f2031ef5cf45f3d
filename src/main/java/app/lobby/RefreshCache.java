package app.lobby;

import java.util.LinkedHashMap;

/**
 * Loaded club management data by cache key (account, session and club). Callers synchronize on
 * it; only the most recently used entries are kept.
 */
public final class RefreshCache extends LinkedHashMap {
    public final int maxEntries;

    public RefreshCache(int maxEntries) {
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
        return size() > this.maxEntries;
    }
}
