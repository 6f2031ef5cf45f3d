/*
 * Pairs a cache key with version info as a value. Equality and hashing use both fields, and the
 * string form lists them as key and feature.
 */
package app.lobby;

import java.util.Arrays;

public final class KeyFeature {
    public final CacheKey key;
    public final VersionInfo feature;

    public KeyFeature(CacheKey cacheKey, VersionInfo versionInfo) {
        this.key = cacheKey;
        this.feature = versionInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o instanceof KeyFeature) {
            KeyFeature keyFeature = (KeyFeature) o;
            return LobbyUtils.objectsEqual(this.key, keyFeature.key) && LobbyUtils.objectsEqual(this.feature, keyFeature.feature);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode gives 0 for a null field, and hashes the same two fields that equals
        // compares.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        DataHolder toStringHelper = new DataHolder(this);
        toStringHelper.add(this.key, "key");
        toStringHelper.add(this.feature, "feature");
        return toStringHelper.toString();
    }
}
