/*
 * Immutable composite key over a DataHolder, a SharedDefaults and a tag string. Its hash is
 * computed once at construction, and hashCode returns that stored value.
 */
package app.lobby;

import java.util.Arrays;

public final class CacheKey {
    public final DataHolder bounds;
    public final SharedDefaults style;
    public final String tag;
    public final int hash;

    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) object;
        // Compares the same three fields that feed the cached hash, each through
        // LobbyUtils.objectsEqual.
        return LobbyUtils.objectsEqual(this.bounds, cacheKey.bounds) && LobbyUtils.objectsEqual(this.style, cacheKey.style) && LobbyUtils.objectsEqual(this.tag, cacheKey.tag);
    }

    public final int hashCode() {
        return this.hash;
    }

    public CacheKey(DataHolder dataHolder, SharedDefaults sharedDefaults, String str) {
        this.bounds = dataHolder;
        this.style = sharedDefaults;
        this.tag = str;
        // Arrays.hashCode accepts null elements and hashes them as 0, so any field may be null.
        // The fields are final, so the stored hash stays valid.
        this.hash = Arrays.hashCode(new Object[]{dataHolder, sharedDefaults, str});
    }
}
