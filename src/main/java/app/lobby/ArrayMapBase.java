/*
 * Finds keys in indexOf by binary search on hashes plus a scan of neighbours sharing that hash,
 * returning the entry index or the complement of its insertion point. put and removeAt shift
 * hashes and array in step at that point, so entry i is hashes[i] with array[2i] and array[2i+1].
 * Capacity grows through allocate and is given back only by clear.
 */
package app.lobby;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * A small map kept in two arrays: hashes holds the keys' hash codes in ascending order and array
 * holds key, value, key, value... in the same order. Lookups are binary searches over the hashes,
 * so it uses far less memory than a HashMap for the few entries it is meant for.
 */
public class ArrayMapBase<K, V> {
    /**
     * Only the first size slots are live and sorted; the rest is spare capacity.
     */
    public int[] hashes;
    public Object[] array;
    public int size;

    public ArrayMapBase() {
        // Shared empty arrays; the first put grows them to room for 4 entries.
        this.hashes = GameUtils.EMPTY_INTS;
        this.array = GameUtils.EMPTY_OBJECTS;
    }

    public ArrayMapBase(int capacity) {
        if (capacity == 0) {
            this.hashes = GameUtils.EMPTY_INTS;
            this.array = GameUtils.EMPTY_OBJECTS;
        } else {
            this.hashes = new int[capacity];
            // Two slots per entry, so a capacity of 3 gives 6 slots.
            this.array = new Object[capacity << 1];
        }
    }

    /** Makes room for at least capacity entries. */
    public final void allocate(int capacity) {
        // Never shrinks; copyOf keeps the existing entries and pads the new room.
        if (this.hashes.length < capacity) {
            this.hashes = Arrays.copyOf(this.hashes, capacity);
            this.array = Arrays.copyOf(this.array, capacity << 1);
        }
    }

    /**
     * A miss returns ~insertionPoint, so an empty map gives ~0, which is -1, meaning insert at 0.
     */
    private int indexOf(Object key, int hash) {
        int count = this.size;
        if (count == 0) {
            return ~0;
        }
        int index = Arrays.binarySearch(this.hashes, 0, count, hash);
        if (index < 0 || GameUtils.valuesEqual(key, this.array[index << 1])) {
            return index;
        }
        // Equal hashes sit together: look after, then before, the one the search found.
        int end;
        for (end = index + 1; end < count && this.hashes[end] == hash; end++) {
            if (GameUtils.valuesEqual(key, this.array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && this.hashes[i] == hash; i--) {
            if (GameUtils.valuesEqual(key, this.array[i << 1])) {
                return i;
            }
        }
        // With hashes [3,5,5,9] and an absent key hashing to 5, end stops at 3, so ~3 puts the new
        // entry after both 5s.
        return ~end;
    }

    public final int indexOfKey(Object key) {
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    public final int indexOfValue(Object value) {
        for (int i = 0; i < this.size; i++) {
            if (GameUtils.valuesEqual(value, this.array[(i << 1) + 1])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index must be below size; no range check is made here.
     */
    public final K keyAt(int index) {
        return (K) this.array[index << 1];
    }

    public final V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    /**
     * Key and hash are untouched, so the sort order holds; the replaced value is returned.
     */
    public final V setValueAt(int index, V value) {
        int slot = (index << 1) + 1;
        V old = (V) this.array[slot];
        this.array[slot] = value;
        return old;
    }

    public int size() {
        return this.size;
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * A key mapped to null returns null, not defaultValue.
     */
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) this.array[(index << 1) + 1] : defaultValue;
    }

    public V put(K key, V value) {
        int count = this.size;
        int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        index = ~index;
        if (count >= this.hashes.length) {
            // Growth steps: 0 to 3 entries grow to 4, 4 to 7 grow to 8, then by half, so 8 becomes
            // 12 and 12 becomes 18.
            int grown = count >= 8 ? count + (count >> 1) : count >= 4 ? 8 : 4;
            allocate(grown);
            // allocate leaves size alone, so a changed size means the map was modified
            // concurrently and the insertion point is stale.
            if (count != this.size) {
                throw new ConcurrentModificationException();
            }
        }
        // Opens a gap at index by shifting later entries up one; appending at the end needs no
        // copy.
        if (index < count) {
            System.arraycopy(this.hashes, index, this.hashes, index + 1, count - index);
            System.arraycopy(this.array, index << 1, this.array, (index + 1) << 1, (count - index) << 1);
        }
        this.hashes[index] = hash;
        this.array[index << 1] = key;
        this.array[(index << 1) + 1] = value;
        this.size = count + 1;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Shifts later entries down one and nulls the freed last slots so removed objects are not
     * held; capacity stays.
     */
    public V removeAt(int index) {
        V old = (V) this.array[(index << 1) + 1];
        int count = this.size;
        if (index < count - 1) {
            System.arraycopy(this.hashes, index + 1, this.hashes, index, count - index - 1);
            System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (count - index - 1) << 1);
        }
        this.array[(count - 1) << 1] = null;
        this.array[((count - 1) << 1) + 1] = null;
        this.size = count - 1;
        return old;
    }

    public void clear() {
        // Gives back the arrays' capacity; an empty map is left as it is.
        if (this.size > 0) {
            this.hashes = GameUtils.EMPTY_INTS;
            this.array = GameUtils.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    /** Equal to any map with the same entries. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Map) && !(other instanceof ArrayMapBase)) {
            return false;
        }
        int otherSize = other instanceof Map ? ((Map) other).size() : ((ArrayMapBase) other).size();
        if (size() != otherSize) {
            return false;
        }
        for (int i = 0; i < this.size; i++) {
            Object key = keyAt(i);
            Object mine = valueAt(i);
            Object theirs = other instanceof Map ? ((Map) other).get(key) : ((ArrayMapBase) other).get(key);
            boolean present = other instanceof Map ? ((Map) other).containsKey(key) : ((ArrayMapBase) other).containsKey(key);
            // A null value matches only when the other side holds the key, since get also returns
            // null for an absent key.
            if (mine == null ? theirs != null || !present : !mine.equals(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Sums hash xor value hash per entry, the java.util.Map formula, so the result ignores
        // order and matches a Map with equal entries.
        int result = 0;
        for (int i = 0; i < this.size; i++) {
            Object value = this.array[(i << 1) + 1];
            result += this.hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder builder = new StringBuilder(this.size * 28).append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object key = keyAt(i);
            // A map holding itself prints a marker instead of recursing forever.
            builder.append(key != this ? key : "(this Map)").append('=');
            Object value = valueAt(i);
            builder.append(value != this ? value : "(this Map)");
        }
        return builder.append('}').toString();
    }
}
