/*
 * Keeps typefaces by string key in an access-ordered map that drops the least recently used entry
 * once it holds more than maxSize. Every method is synchronized on the cache.
 */
package app.lobby;

import android.graphics.Typeface;

import java.util.LinkedHashMap;
import java.util.Map;

/** Typefaces by key, keeping the most recently used up to the given count. */
public final class BoundedCache {
    public final int maxSize;
    private final LinkedHashMap<String, Typeface> entries;

    public BoundedCache(int maxSize) {
        this.maxSize = maxSize;
        // Example with maxSize 2: put a, put b, get a, then put c evicts b, because the get moved
        // a to the newest end.
        this.entries = new LinkedHashMap<String, Typeface>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Typeface> eldest) {
                return size() > BoundedCache.this.maxSize;
            }
        };
    }

    public synchronized Typeface get(String key) {
        return entries.get(key);
    }

    public synchronized Typeface put(String key, Typeface typeface) {
        return entries.put(key, typeface);
    }

    public synchronized void evictAll() {
        entries.clear();
    }
}
