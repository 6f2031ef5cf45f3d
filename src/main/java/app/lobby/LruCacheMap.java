/*
 * LinkedHashMap whose size cap and accepted key and value types are chosen by kind. Kind 0 maps
 * String to ReplayRecord2 with at most 2 entries. Kind 1 maps String to CachedRecord with at most
 * 64 entries. Any other kind maps SnapshotKey to Snapshot with at most 4 entries. Lookup and
 * removal methods check argument types first and answer false, null or the given default for a
 * wrong type without touching the map. The eldest entry is evicted after a put pushes the size
 * over the cap.
 */
package app.lobby;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCacheMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Fixed at construction; it selects both the expected types and the size cap.
     */
    public final int kind;

    /**
     * With accessOrder true, reads move an entry to the end, so eviction removes the least
     * recently used entry; with false, eviction follows insertion order.
     */
    public LruCacheMap(int initialCapacity, float loadFactor, boolean accessOrder, int kind) {
        super(initialCapacity, loadFactor, accessOrder);
        this.kind = kind;
    }

    @Override
    public final boolean containsKey(Object key) {
        switch (kind) {
            case 0:
                // A key of the wrong type reports absent instead of being looked up.
                if (!(key instanceof String)) return false;
                return super.containsKey((String) key);
            case 1:
                if (!(key instanceof String)) return false;
                return super.containsKey((String) key);
            default:
                if (!(key instanceof SnapshotKey)) return false;
                return super.containsKey((SnapshotKey) key);
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        switch (kind) {
            case 0:
                if (!(value instanceof ReplayRecord2)) return false;
                return super.containsValue((ReplayRecord2) value);
            case 1:
                if (!(value instanceof CachedRecord)) return false;
                return super.containsValue((CachedRecord) value);
            default:
                if (!(value instanceof Snapshot)) return false;
                return super.containsValue((Snapshot) value);
        }
    }

    @Override
    public final V get(Object key) {
        switch (kind) {
            case 0:
                if (!(key instanceof String)) return null;
                return (V) super.get((String) key);
            case 1:
                if (!(key instanceof String)) return null;
                return (V) super.get((String) key);
            default:
                if (!(key instanceof SnapshotKey)) return null;
                return (V) super.get((SnapshotKey) key);
        }
    }

    @Override
    public final V getOrDefault(Object key, V defaultValue) {
        switch (kind) {
            case 0:
                // A wrongly typed key returns the caller's default, just as a missing key does.
                if (!(key instanceof String)) return defaultValue;
                return (V) super.getOrDefault((String) key, defaultValue);
            case 1:
                if (!(key instanceof String)) return defaultValue;
                return (V) super.getOrDefault((String) key, defaultValue);
            default:
                if (!(key instanceof SnapshotKey)) return defaultValue;
                return (V) super.getOrDefault((SnapshotKey) key, defaultValue);
        }
    }

    @Override
    public final V remove(Object key) {
        switch (kind) {
            case 0:
                // A wrongly typed key removes nothing and returns null, the same answer as for an
                // absent key.
                if (!(key instanceof String)) return null;
                return (V) super.remove((String) key);
            case 1:
                if (!(key instanceof String)) return null;
                return (V) super.remove((String) key);
            default:
                if (!(key instanceof SnapshotKey)) return null;
                return (V) super.remove((SnapshotKey) key);
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        switch (kind) {
            case 0:
                // Both key and value must have the expected types, otherwise nothing is removed.
                if (!(key instanceof String && value instanceof ReplayRecord2)) return false;
                return super.remove((String) key, (ReplayRecord2) value);
            case 1:
                if (!(key instanceof String && value instanceof CachedRecord)) return false;
                return super.remove((String) key, (CachedRecord) value);
            default:
                if (!(key instanceof SnapshotKey && value instanceof Snapshot)) return false;
                return super.remove((SnapshotKey) key, (Snapshot) value);
        }
    }

    /**
     * LinkedHashMap calls this after each insertion, and true drops the eldest entry. For example,
     * a third put into a kind 0 map brings the size to 3, which is over 2, so one entry is evicted
     * and two remain.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        switch (kind) {
            case 0:
                return super.size() > 2;
            case 1:
                return super.size() > 64;
            default:
                return super.size() > 4;
        }
    }
}
