package app.lobby;

/**
 * Reads and writes versioned objects field by field (key, then value), keeping the reflective
 * lookups it made: read and write methods and classes by name.
 */
public abstract class ParcelSerializer {
    public final ArrayMap2 readCache;
    public final ArrayMap2 writeCache;
    public final ArrayMap2 classCache;

    public ParcelSerializer(ArrayMap2 readCache, ArrayMap2 writeCache, ArrayMap2 classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    /** A reader of the nested object at the current position. */
    public abstract ParcelSerializer createSubReader();

    /** Moves to the field with the key; false when it is absent. */
    public abstract boolean seekToKey(int key);

    /** Starts the field with the key, closing the open one. */
    public abstract void writeMarker(int marker);
}
