/*
 * Keeps keys, their hashes and values in parallel arrays, appended in insertion order and found by
 * a linear scan. A removed slot keeps its place, marked by hash -1, until compact() moves the live
 * slots forward. size counts live keys, while length counts used slots. modCount rises on adds,
 * removals and clears, but not on value updates or compaction.
 */
package app.lobby;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * The map behind the key, entry and value views: keys and values in slots in insertion order, a
 * removed slot marked by a negative slotHashes entry until compact() closes the gaps. The values
 * array is made on the first value written. A read-only map rejects every change.
 */
public final class ArrayMap {
    public static final ArrayMap EMPTY = new ArrayMap(0);

    static {
        // The shared empty map is made read-only, so every mutator on it throws
        // UnsupportedOperationException.
        EMPTY.readOnly = true;
    }

    public Object[] keysArray;
    public Object[] valuesArray;
    /** The key's hash for a used slot, -1 for a removed one. */
    public int[] slotHashes;
    /** Slots in use, removed ones included. */
    public int length;
    public int size;
    public int modCount;
    public boolean readOnly;

    public ArrayMap() {
        this(8);
    }

    public ArrayMap(int capacity) {
        this.keysArray = new Object[capacity];
        this.slotHashes = new int[capacity];
    }

    public final void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final void checkMutable() {
        checkIsMutable();
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    /**
     * Masking the sign bit keeps stored hashes non-negative, so they never equal the -1 removal
     * marker; a hashCode of -5 becomes 2147483643.
     */
    private static int hash(Object key) {
        return key == null ? 0 : key.hashCode() & 0x7fffffff;
    }

    /** The slot of the key, or -1. */
    public final int indexOfKey(Object key) {
        int h = hash(key);
        // Removed slots are skipped implicitly, because their -1 hash never matches a non-negative
        // h.
        for (int i = 0; i < length; i++) {
            if (slotHashes[i] == h && (key == null ? keysArray[i] == null : key.equals(keysArray[i]))) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOf(Object key) {
        return indexOfKey(key);
    }

    public final boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public final Object get(Object key) {
        int i = indexOfKey(key);
        return i < 0 || valuesArray == null ? null : valuesArray[i];
    }

    /** The slot of the key, added when missing; a new key's value starts as null. */
    public final int addKey(Object key) {
        checkIsMutable();
        int i = indexOfKey(key);
        if (i >= 0) {
            // An existing key gives -1, not its slot; put then looks the key up again.
            return -1;
        }
        // When the arrays are full, gaps are closed first. Growth happens only if the arrays are
        // still full: 8 slots with size 6 compact to length 6 with no growth, while 8 live slots
        // double to 16.
        if (length == keysArray.length) {
            if (size < length) {
                compact();
            }
            if (length == keysArray.length) {
                int capacity = Math.max(8, keysArray.length * 2);
                keysArray = Arrays.copyOf(keysArray, capacity);
                slotHashes = Arrays.copyOf(slotHashes, capacity);
                if (valuesArray != null) {
                    valuesArray = Arrays.copyOf(valuesArray, capacity);
                }
            }
        }
        keysArray[length] = key;
        slotHashes[length] = hash(key);
        length++;
        size++;
        modCount++;
        return length - 1;
    }

    public final Object put(Object key, Object value) {
        int i = addKey(key);
        if (i < 0) {
            i = indexOfKey(key);
        }
        // Values are allocated at the keys' current capacity, and addKey grows them alongside the
        // keys afterwards.
        if (valuesArray == null) {
            valuesArray = new Object[keysArray.length];
        }
        Object old = valuesArray[i];
        valuesArray[i] = value;
        return old;
    }

    /**
     * The slot stays counted in length until compact(), so freeing slots alone does not make room
     * for appends.
     */
    public final void removeAt(int index) {
        checkIsMutable();
        keysArray[index] = null;
        if (valuesArray != null) {
            valuesArray[index] = null;
        }
        slotHashes[index] = -1;
        size--;
        modCount++;
    }

    public final Object remove(Object key) {
        int i = indexOfKey(key);
        if (i < 0) {
            return null;
        }
        // A missing key returns null before the mutability check, so removing an absent key does
        // not throw even on a read-only map.
        Object old = valuesArray == null ? null : valuesArray[i];
        removeAt(i);
        return old;
    }

    public final void clear() {
        checkIsMutable();
        Arrays.fill(keysArray, 0, length, null);
        if (valuesArray != null) {
            Arrays.fill(valuesArray, 0, length, null);
        }
        Arrays.fill(slotHashes, 0, length, 0);
        length = 0;
        size = 0;
        modCount++;
    }

    /** Closes the gaps removed slots left, keeping the order. */
    public final void compact() {
        // Compaction changes neither size nor modCount, because only the layout moves.
        int to = 0;
        for (int from = 0; from < length; from++) {
            if (slotHashes[from] >= 0) {
                keysArray[to] = keysArray[from];
                slotHashes[to] = slotHashes[from];
                if (valuesArray != null) {
                    valuesArray[to] = valuesArray[from];
                }
                to++;
            }
        }
        // The tail left after compaction is nulled, so the arrays hold no references to removed
        // entries.
        Arrays.fill(keysArray, to, length, null);
        if (valuesArray != null) {
            Arrays.fill(valuesArray, to, length, null);
        }
        length = to;
    }

    public final boolean containsEntry(Map.Entry entry) {
        int i = indexOfKey(entry.getKey());
        if (i < 0) {
            return false;
        }
        Object value = valuesArray == null ? null : valuesArray[i];
        // The stored value and the entry's value are compared null-safely with equals, so a key
        // whose value is null matches an entry with a null value.
        return value == null ? entry.getValue() == null : value.equals(entry.getValue());
    }

    public final boolean containsAllEntries(Collection entries) {
        for (Object entry : entries) {
            // Any element that is not a Map.Entry makes the whole check false.
            if (!(entry instanceof Map.Entry) || !containsEntry((Map.Entry) entry)) {
                return false;
            }
        }
        return true;
    }
}
