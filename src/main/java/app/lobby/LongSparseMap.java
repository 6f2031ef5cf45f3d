package app.lobby;

/**
 * Sparse map from long keys to objects, with keys kept sorted.
 */
public final class LongSparseMap implements Cloneable {
    /** Marks a removed entry until the arrays are compacted. */
    public static final Object DELETED = new Object();

    /** Sorted keys. */
    public long[] keys;
    /** Values (or DELETED markers), parallel to the keys. */
    public Object[] values;
    /** Number of entries including possibly deleted markers. */
    public int size;
    /** Whether deletion markers may exist. */
    public boolean garbage = false;

    /**
     * The first (1 << e) - 12 that reaches 80 is 116 (e = 7), so the map starts with 14 slots.
     */
    public LongSparseMap() {
        // Smallest allocation size of at least 80 bytes, following the growth rule of put().
        int exponent = 4;
        int byteCapacity;
        while (true) {
            byteCapacity = 80;
            if (exponent >= 32) {
                break;
            }
            byteCapacity = (1 << exponent) - 12;
            if (80 <= byteCapacity) {
                break;
            }
            exponent++;
        }
        int initialCapacity = byteCapacity / 8;
        keys = new long[initialCapacity];
        values = new Object[initialCapacity];
    }

    /**
     * Removes all entries.
     */
    public final void clear() {
        // Only values are nulled, to release references. Keys are primitives and are simply
        // overwritten later.
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        garbage = false;
    }

    /**
     * Compacts internal keys and removes deleted marker entries.
     */
    public final void compact() {
        int n = size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int j = 0;
        // Relative order is kept, so keys stay sorted for binary search.
        for (int i = 0; i < n; ++i) {
            Object value = values[i];
            if (value == DELETED) continue;
            if (i != j) {
                keys[j] = keys[i];
                values[j] = value;
                values[i] = null;
            }
            ++j;
        }
        garbage = false;
        size = j;
    }

    @Override
    public final Object clone() {
        try {
            LongSparseMap clone = (LongSparseMap) super.clone();
            // The arrays are copied, but the value objects are shared between the clone and the
            // original.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Associates the specified value with the specified key in this map. If the map previously
     * contained a mapping for the key, the old value is replaced by the specified value.
     *
     * @param key the key with which the specified value is to be associated
     * @param value the value to be associated with the specified key
     */
    public final void put(long key, Object value) {
        int i = GameUtils.binarySearchLong(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative search result encodes the insertion point as its bitwise complement.
            i = ~i;

            // A deleted slot at the insertion point is reused without shifting. Keys stay sorted
            // because the slot already lies between the right neighbours.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacting is tried before growing, since removing markers may free enough room.
            if (garbage && size >= keys.length) {
                compact();

                // Search again because indices may have changed.
                i = ~GameUtils.binarySearchLong(keys, size, key);
            }

            if (size >= keys.length) {
                // Example: size 14 gives 120 bytes. The first candidate of at least 120 is 244,
                // which gives 30 slots.
                int byteSize = (size + 1) * 8;
                for (int exponent = 4; exponent < 32; exponent++) {
                    int candidate = (1 << exponent) - 12;
                    if (byteSize <= candidate) {
                        byteSize = candidate;
                        break;
                    }
                }
                int n = byteSize / 8;

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // The tail is shifted right by one to open slot i.
            int n = size - i;
            if (n != 0) {
                System.arraycopy(keys, i, keys, i + 1, n);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * @return The number of key/value pairs in this container.
     */
    public final int size() {
        // Compacting here keeps deleted markers out of the count.
        if (garbage) {
            compact();
        }

        return size;
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public final Object get(long key, Long valueIfKeyNotFound) {
        int i = GameUtils.binarySearchLong(keys, size, key);
        // A deleted marker reads as absent.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return values[i];
        }
    }

    /**
     * Returns the value at the given index, compacting first if needed.
     */
    public final Object valueAt(int index) {
        if (garbage) {
            compact();
        }

        // The index refers to compacted positions, 0 to size() - 1.
        return values[index];
    }

    /**
     * Returns a string representation of the contents using the format
     * <code>"{0=a, 1=b, 2=c}"</code>, or <code>"{}"</code> if the map is empty.
     */
    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            if (garbage) {
                compact();
            }
            buffer.append(keys[i]);
            buffer.append('=');
            Object value = valueAt(i);
            // A self-reference is printed as a placeholder to avoid endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
