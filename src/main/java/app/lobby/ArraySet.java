/*
 * Set backed by two parallel arrays: hashes keeps element hash codes in ascending order and values
 * keeps the elements at the same positions, with count slots in use. Lookups let
 * GameUtils.binarySearchInt find the hash, then check the run of equal hashes with equals. add
 * inserts at the end of that run and shifts the tail right; removeAt shifts it left. Arrays of
 * capacity 4 and 8 come from and go back to static pools guarded by the class lock, so small sets
 * reuse storage. Iteration goes through a MapCollections view built on first use.
 */
package app.lobby;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set {

    /**
     * Zero-length arrays shared by every empty set; they never enter a pool, because recycleArrays
     * only accepts lengths 4 and 8.
     */
    public static final int[] EMPTY_INTS;
    public static final Object[] EMPTY_OBJECTS;
    static {
        EMPTY_INTS = new int[0];
        EMPTY_OBJECTS = new Object[0];
    }
    // 容量为 8 和 4 的数组缓存池，各至多 10 组
    public static Object[] largeArrayPool;
    /**
     * Number of arrays linked into largeArrayPool; recycleArrays stops adding at 10, and
     * smallPoolSize does the same for the small pool.
     */
    public static int largePoolSize;
    public static Object[] smallArrayPool;
    public static int smallPoolSize;
    /**
     * Number of live entries; slots from count to the end of the arrays are spare capacity.
     */
    public int count;
    /**
     * Element hash codes in ascending order, parallel to values; a null element is stored with
     * hash 0.
     */
    public int[] hashes;
    /**
     * Created by the first iterator call and reused by later ones.
     */
    public MapCollections collections;
    public Object[] values;
    /**
     * Copies only the first count slots, so spare capacity is not exposed.
     */
    public final Object[] toArray() {
        var result = new Object[this.count];
        System.arraycopy(this.values, 0, result, 0, this.count);
        return result;
    }
    public final Object[] toArray(Object[] array) {
        if (array.length < this.count) {
            array = (Object[])Array.newInstance(array.getClass().getComponentType(), this.count);
        }

        System.arraycopy(this.values, 0, array, 0, this.count);
        // When the caller's array is longer, the slot just after the last element is set to null,
        // as the Collection contract asks, so the caller can find the end.
        if (array.length > this.count) {
            array[this.count] = null;
        }

        return array;
    }

    /**
     * Capacity 0 uses the shared empty arrays and allocates nothing; capacity 4 or 8 may reuse
     * pooled arrays.
     */
    public ArraySet(int capacity) {
        if (capacity == 0) {
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
        } else {
            this.allocArrays(capacity);
        }

        this.count = 0;
    }
    /**
     * Pools a hashes/values pair of length 8 or 4 by turning values into a list node: slot 0 links
     * to the previous pool head and slot 1 holds the hashes array. Other lengths, or a pool that
     * already has 10 entries, are left to the garbage collector. Slots from 2 up to size - 1 are
     * nulled so the pool keeps no element alive. The caller must not use either array afterwards.
     */
    public static void recycleArrays(int[] hashes, Object[] values, int size) {
        if (hashes.length == 8) {
            // Locked on the class because the pools are static and shared by every instance.
            synchronized (ArraySet.class) {
                if (largePoolSize < 10) {
                    values[0] = largeArrayPool;
                    values[1] = hashes;
                    for (int index = size - 1; index >= 2; index--) {
                        values[index] = null;
                    }
                    largeArrayPool = values;
                    ++largePoolSize;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (smallPoolSize < 10) {
                    values[0] = smallArrayPool;
                    values[1] = hashes;
                    for (int index = size - 1; index >= 2; index--) {
                        values[index] = null;
                    }
                    smallArrayPool = values;
                    ++smallPoolSize;
                }
            }
        }
    }
    /**
     * Takes a pooled pair when size is exactly 8 or 4 and that pool is non-empty, clearing the two
     * link slots before use; any other size, or an empty pool, allocates new arrays. It replaces
     * hashes and values without copying, so callers keep the old arrays first. Reused hashes still
     * hold old numbers, but only slots below count are ever read.
     */
    public final void allocArrays(int size) {
        if (size == 8) {
            synchronized (ArraySet.class) {
                Object[] pooled = largeArrayPool;
                if (pooled != null) {
                    this.values = pooled;
                    largeArrayPool = (Object[])pooled[0];
                    this.hashes = (int[])pooled[1];
                    pooled[1] = null;
                    pooled[0] = null;
                    --largePoolSize;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                Object[] pooled = smallArrayPool;
                if (pooled != null) {
                    this.values = pooled;
                    smallArrayPool = (Object[])pooled[0];
                    this.hashes = (int[])pooled[1];
                    pooled[1] = null;
                    pooled[0] = null;
                    --smallPoolSize;
                    return;
                }
            }
        }

        this.hashes = new int[size];
        this.values = new Object[size];
    }

    /**
     * Returns false and changes nothing when an equal element is already stored; otherwise index
     * holds the complement of the insertion slot.
     */
    public final boolean add(Object value) {
        int index;
        int hash;
        if (value == null) {
            index = this.indexOfNull();
            hash = 0;
        } else {
            hash = value.hashCode();
            index = this.indexOfHashed(hash, value);
        }

        if (index >= 0) {
            return false;
        } else {
            // Example: a lookup result of -3 gives insertion slot 2.
            index = ~index;
            int newSize = this.count;
            int[] oldHashes = this.hashes;
            // Grows only when full: below 4 to 4, from 4 to 7 to 8, otherwise by half again, e.g.
            // 8 → 12 and 12 → 18.
            if (newSize >= oldHashes.length) {
                if (newSize >= 8) {
                    newSize += newSize >> 1;
                } else if (newSize >= 4) {
                    newSize = 8;
                } else {
                    newSize = 4;
                }

                Object[] oldValues = this.values;
                this.allocArrays(newSize);
                if (this.hashes.length > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, oldHashes.length);
                    System.arraycopy(oldValues, 0, this.values, 0, oldValues.length);
                }

                // The old arrays reach a pool only if their length is 4 or 8.
                recycleArrays(oldHashes, oldValues, this.count);
            }

            // Moves the tail one slot right to free index, keeping hashes sorted.
            if (index < this.count) {
                int[] currentHashes = this.hashes;
                System.arraycopy(currentHashes, index, currentHashes, index + 1, this.count - index);
                Object[] currentValues = this.values;
                System.arraycopy(currentValues, index, currentValues, index + 1, this.count - index);
            }

            this.hashes[index] = hash;
            this.values[index] = value;
            ++this.count;
            return true;
        }
    }

    /**
     * Grows once to count plus the incoming size before adding, so the adds below don't reallocate
     * one by one. Elements already present, or repeated in the input, make add return false; the
     * result is true if any element was new.
     */
    public final boolean addAll(Collection collection) {
        int required = this.count;
        required += collection.size();
        int[] oldHashes = this.hashes;
        boolean changed = false;
        Object[] oldValues;
        if (oldHashes.length < required) {
            oldValues = this.values;
            this.allocArrays(required);
            if (this.count > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, this.count);
                System.arraycopy(oldValues, 0, this.values, 0, this.count);
            }

            recycleArrays(oldHashes, oldValues, this.count);
        }

        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            changed |= this.add(iterator.next());
        }

        return changed;
    }
    /**
     * Returns the slot of an element that has this hash and is equal to key. Otherwise it returns
     * the complement of the slot just past the run of equal hashes, so a new element goes after
     * the entries that share its hash. Example: hashes [3, 5, 5, 9] with no match for hash 5
     * return ~3. A negative search result, meaning the hash is absent, is passed through
     * unchanged. key must not be null.
     */
    public final int indexOfHashed(int hash, Object key) {
        int size = this.count;
        if (size == 0) {
            return -1;
        } else {
            int index = GameUtils.binarySearchInt(size, hash, this.hashes);
            if (index < 0) {
                return index;
            } else if (key.equals(this.values[index])) {
                return index;
            } else {
                int end;
                // The search can land anywhere inside a run of equal hashes, so it scans forward
                // and then backward.
                for(end = index + 1; end < size && this.hashes[end] == hash; ++end) {
                    if (key.equals(this.values[end])) {
                        return end;
                    }
                }

                --index;

                for(; index >= 0 && this.hashes[index] == hash; --index) {
                    if (key.equals(this.values[index])) {
                        return index;
                    }
                }

                return ~end;
            }
        }
    }

    /**
     * Returns the arrays to the pools and falls back to the shared empty arrays; an already empty
     * set is left as it is.
     */
    public final void clear() {
        if (this.count != 0) {
            recycleArrays(this.hashes, this.values, this.count);
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
            this.count = 0;
        }
    }

    public final boolean contains(Object value) {
        return this.indexOf(value) >= 0;
    }
    /**
     * Returns false at the first element that isn't contained; an empty collection gives true.
     */
    public final boolean containsAll(Collection collection) {
        var iterator = collection.iterator();
        Object element;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            element = iterator.next();
        } while(this.contains(element));

        return false;
    }

    /**
     * Same search as indexOfHashed with hash 0, but it matches by identity with null, since null
     * has no equals; non-null elements whose hash is 0 are skipped.
     */
    public final int indexOfNull() {
        int size = this.count;
        if (size == 0) {
            return -1;
        } else {
            int index = GameUtils.binarySearchInt(size, 0, this.hashes);
            if (index < 0) {
                return index;
            } else if (this.values[index] == null) {
                return index;
            } else {
                int end;
                for(end = index + 1; end < size && this.hashes[end] == 0; ++end) {
                    if (this.values[end] == null) {
                        return end;
                    }
                }

                --index;

                for(; index >= 0 && this.hashes[index] == 0; --index) {
                    if (this.values[index] == null) {
                        return index;
                    }
                }

                return ~end;
            }
        }
    }

    /**
     * index must be below count. Removing the only element returns both arrays to the pools and
     * switches to the shared empty ones.
     */
    public final void removeAt(int index) {
        Object removed = this.values[index];
        int size = this.count;
        if (size <= 1) {
            recycleArrays(this.hashes, this.values, size);
            this.hashes = EMPTY_INTS;
            this.values = EMPTY_OBJECTS;
            this.count = 0;
        } else {
            int[] oldHashes = this.hashes;
            // Shrinks only when capacity is over 8 and less than a third of it is used. Example:
            // capacity 36 with count 10 reallocates to 15 (10 plus half), then copies the 9
            // remaining entries around index.
            if (oldHashes.length > 8 && size < oldHashes.length / 3) {
                // 数组过于稀疏时缩小容量
                if (size > 8) {
                    size += size >> 1;
                } else {
                    size = 8;
                }

                Object[] oldValues = this.values;
                this.allocArrays(size);
                // count drops first, so count - index is the number of entries after the removed
                // one.
                --this.count;
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, index);
                    System.arraycopy(oldValues, 0, this.values, 0, index);
                }

                if (index < this.count) {
                    System.arraycopy(oldHashes, index + 1, this.hashes, index, this.count - index);
                    System.arraycopy(oldValues, index + 1, this.values, index, this.count - index);
                }
            } else {
                this.count = size - 1;
                if (index < this.count) {
                    System.arraycopy(oldHashes, index + 1, oldHashes, index, this.count - index);
                    Object[] currentValues = this.values;
                    System.arraycopy(currentValues, index + 1, currentValues, index, this.count - index);
                }

                // Nulls the freed last slot so values holds no reference to a removed element.
                this.values[this.count] = null;
            }

        }
    }

    /**
     * Equal to any Set of the same size that contains every element stored here; a
     * NullPointerException or ClassCastException from the other set's contains counts as not
     * equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Set)) {
            return false;
        } else {
            Set set = (Set)other;
            if (this.count != set.size()) {
                return false;
            } else {
                try {
                    for (int index = 0; index < this.count; index++) {
                        if (!set.contains(this.values[index])) {
                            return false;
                        }
                    }
                    return true;
                } catch (NullPointerException | ClassCastException e) {
                    return false;
                }
            }
        }
    }

    /**
     * Sum of the stored hashes. This matches the Set contract (the sum of element hash codes, with
     * null counting as 0), and overflow wraps.
     */
    public final int hashCode() {
        int[] hashes = this.hashes;
        int size = this.count;

        int result = 0;
        for (int index = 0; index < size; index++) {
            result += hashes[index];
        }

        return result;
    }
    public final int indexOf(Object value) {
        return value == null ? this.indexOfNull() : this.indexOfHashed(value.hashCode(), value);
    }
    public final boolean isEmpty() {
        return this.count <= 0;
    }
    /**
     * The helper and its view are built once and cached; each call returns a new iterator from the
     * cached view.
     */
    public final Iterator iterator() {
        if (this.collections == null) {
            this.collections = new MapCollections(1, this);
        }
        MapCollections collections = this.collections;

        if (collections.values == null) {
            collections.values = new MapCollectionView(collections, 1);
        }

        return collections.values.iterator();
    }

    public final boolean remove(Object value) {
        int index = this.indexOf(value);
        if (index >= 0) {
            this.removeAt(index);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes each element of the collection in turn; the result is true if at least one was
     * present.
     */
    public final boolean removeAll(Collection collection) {
        Iterator iterator = collection.iterator();

        boolean changed;
        for(changed = false; iterator.hasNext(); changed |= this.remove(iterator.next())) {
        }

        return changed;
    }

    /**
     * Walks from the end, so the left shift done by removeAt moves only entries that were already
     * checked.
     */
    public final boolean retainAll(Collection collection) {
        int index = this.count - 1;

        boolean changed;
        for(changed = false; index >= 0; --index) {
            if (!collection.contains(this.values[index])) {
                this.removeAt(index);
                changed = true;
            }
        }

        return changed;
    }
    public final int size() {
        return this.count;
    }
    /**
     * The builder starts at 14 characters per element; a set that contains itself prints (this
     * Set) instead of recursing.
     */
    public final String toString() {
        if (this.isEmpty()) {
            return "{}";
        } else {
            StringBuilder builder = new StringBuilder(this.count * 14);
            builder.append('{');

            for(int index = 0; index < this.count; ++index) {
                if (index > 0) {
                    builder.append(", ");
                }

                Object element = this.values[index];
                if (element != this) {
                    builder.append(element);
                } else {
                    builder.append("(this Set)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }
}
