/*
 * Presents a MapCollections backing store as a java.util.Set, reading it on every call through
 * getSize, indexOfKey and getEntry(index, column), where column 0 is the key and column 1 the
 * value, so the view always reflects the store's current contents. Entry mode supports addAll,
 * clear and read operations. Key mode also removes through removeAt in remove, removeAll and
 * retainAll. add throws in both modes; toArray throws in entry mode.
 */
package app.lobby;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Set view over a {@link MapCollections}: mode 0 exposes the entries, any other mode the keys.
 */
public final class MapCollectionView implements Set {
    public final int mode;
    public final MapCollections map;

    public MapCollectionView(MapCollections collections, int i) {
        this.mode = i;
        this.map = collections;
    }

    @Override // java.util.Set
    public final boolean add(Object obj) {
        switch (this.mode) {
            case 0:
                // In entry mode a non-Map.Entry argument fails with ClassCastException before the
                // unsupported-operation throw is reached.
                Map.Entry entry = (Map.Entry) obj;
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.Set
    public final boolean addAll(Collection collection) {
        boolean z;
        switch (this.mode) {
            case 0:
                // The size is read before inserting because the result only reports a change in
                // size, not a change of stored values.
                int size = this.map.getSize();
                // Every element must be a Map.Entry; any other element type fails with
                // ClassCastException partway through, leaving earlier entries inserted.
                for (Map.Entry entry : (Collection<Map.Entry>) collection) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // the backing store is either a map (kind 0) or a set of keys
                    switch (this.map.mode) {
                        case 0:
                            ((ArrayMap2) this.map.map).put(key, value);
                            continue;
                        default:
                            ((ArraySet) this.map.map).add(key);
                            continue;
                    }
                }
                z = size != this.map.getSize();
                return z;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final void clear() {
        switch (this.mode) {
            case 0:
                this.map.clear2();
                return;
            default:
                this.map.clear2();
                return;
        }
    }

    @Override // java.util.Set
    public final boolean contains(Object obj) {
        switch (this.mode) {
            case 0:
                boolean z2 = false;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // An entry counts as contained only when its key is present and the value at
                    // column 1 equals the entry's value, two nulls counting as equal; a non-entry
                    // argument yields false.
                    int index = this.map.indexOfKey(entry.getKey());
                    if (index >= 0) {
                        Object storedValue = this.map.getEntry(index, 1);
                        Object value = entry.getValue();
                        if (storedValue == value || (storedValue != null && storedValue.equals(value))) {
                            z2 = true;
                        }
                    }
                }
                return z2;
            default:
                return this.map.indexOfKey(obj) >= 0;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean containsAll(Collection collection) {
        boolean z;
        switch (this.mode) {
            case 0:
                // Stops at the first element that is not contained; an empty collection yields
                // true.
                for (Object obj : collection) {
                    if (!contains(obj)) {
                        z = false;
                        return z;
                    }
                }
                z = true;
                return z;
            default:
                // Key mode checks each element with indexOfKey, which works for either backing
                // store.
                for (Object element : collection) {
                    if (this.map.indexOfKey(element) < 0) {
                        z = false;
                        return z;
                    }
                }
                z = true;
                return z;
        }
    }

    @Override // java.util.Set
    public final boolean equals(Object obj) {
        switch (this.mode) {
            case 0:
                return MapCollections.equalsSetHelper(this, obj);
            default:
                return MapCollections.equalsSetHelper(this, obj);
        }
    }

    @Override // java.util.Set
    public final int hashCode() {
        switch (this.mode) {
            case 0:
                // Each entry adds keyHash XOR valueHash, with null hashing to 0, so equal contents
                // hash the same in any order; a key hashing to 3 with a value hashing to 5 adds 6.
                int hash = 0;
                for (int i = this.map.getSize() - 1; i >= 0; i--) {
                    Object key = this.map.getEntry(i, 0);
                    Object value = this.map.getEntry(i, 1);
                    hash += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
                }
                return hash;
            default:
                // Key mode sums the key hashes, null counting as 0, as the Set hash contract
                // requires.
                int keyHash = 0;
                for (int j = this.map.getSize() - 1; j >= 0; j--) {
                    Object element = this.map.getEntry(j, 0);
                    keyHash += element == null ? 0 : element.hashCode();
                }
                return keyHash;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        switch (this.mode) {
            case 0:
                return this.map.getSize() == 0;
            default:
                return this.map.getSize() == 0;
        }
    }

    @Override // java.util.Set, java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return new EntryIterator(this.map);
            default:
                return new RangeIterator(this.map, 0);
        }
    }

    @Override // java.util.Set
    public final boolean remove(Object obj) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Looks up the key's index and removes that slot; an absent key returns false and
                // leaves the store unchanged.
                int index = this.map.indexOfKey(obj);
                if (index < 0) {
                    return false;
                }
                this.map.removeAt(index);
                return true;
        }
    }

    @Override // java.util.Set
    public final boolean removeAll(Collection collection) {
        boolean z;
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Removes each element by key and detects a change by comparing the size before
                // and after.
                int size = this.map.getSize();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    // Goes through this view's own remove, so elements that are not present are
                    // skipped without error.
                    remove(iterator.next());
                }
                z = size != this.map.getSize();
                return z;
        }
    }

    @Override // java.util.Set
    public final boolean retainAll(Collection collection) {
        boolean z;
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                int size = this.map.getSize();
                // Walking the indices from the end keeps the remaining ones valid while entries
                // are removed.
                for (int i = size - 1; i >= 0; i--) {
                    // A key survives only if the given collection contains it; keys [a, b, c]
                    // retained against {b} remove index 2 and then index 0, leaving [b].
                    if (!collection.contains(this.map.getEntry(i, 0))) {
                        this.map.removeAt(i);
                    }
                }
                z = size != this.map.getSize();
                return z;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        switch (this.mode) {
            case 0:
                return this.map.getSize();
            default:
                return this.map.getSize();
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                // Copies the keys in index order into a new array of exactly the current size; an
                // empty store yields an empty array.
                int size = this.map.getSize();
                Object[] array = new Object[size];
                for (int i = 0; i < size; i++) {
                    array[i] = this.map.getEntry(i, 0);
                }
                return array;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] array) {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return this.map.toArray(0, array);
        }
    }
}
