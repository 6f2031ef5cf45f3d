/*
 * Walks a MapCollections container by position and returns itself from next as the current
 * Map.Entry, reading keys and values through getEntry with column 0 or 1. index starts at -1 and
 * lastIndex at size minus 1. entryValid gates every entry accessor until next has been called.
 * Because one object is reused, an entry kept across a later next call reflects the new position.
 */
package app.lobby;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class EntryIterator implements Iterator, java.util.Map.Entry {
    public boolean entryValid;
    public int lastIndex;
    public int index;
    public final MapCollections container;

    public EntryIterator(MapCollections magic) {
        this.container = magic;
        this.entryValid = false;
        // Captured at construction; within this class, only remove adjusts it.
        this.lastIndex = this.container.getSize() - 1;
        this.index = -1;
    }

    public final boolean equals(Object object) {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else if ((object instanceof java.util.Map.Entry)) {
            java.util.Map.Entry entry = (java.util.Map.Entry) object;
            Object k1 = entry.getKey();
            Object k2 = this.container.getEntry(this.index, 0);
            // Keys and values are compared null-safely, as Map.Entry equality requires.
            if (k1 == k2 || k1 != null && k1.equals(k2)) {
                Object v1 = entry.getValue();
                Object v2 = this.container.getEntry(this.index, 1);
                return v1 == v2 || v1 != null && v1.equals(v2);
            }
            return false;
        } else {
            return false;
        }
    }

    public final Object getKey() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            return this.container.getEntry(this.index, 0);
        }
    }

    public final Object getValue() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            return this.container.getEntry(this.index, 1);
        }
    }

    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    public final int hashCode() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            Object key = this.container.getEntry(this.index, 0);
            Object value = this.container.getEntry(this.index, 1);
            // XOR of the key and value hashes, with 0 for nulls, follows the Map.Entry hash
            // contract.
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }
    }

    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            ++this.index;
            this.entryValid = true;
            return this;
        }
    }

    public final void remove() {
        if (!this.entryValid) {
            throw new IllegalStateException();
        } else {
            // Stepping index and lastIndex back makes the next call land on the element that
            // shifted into the removed slot. Example: with size 3, removing at index 1 leaves
            // index 0 and lastIndex 1, so next returns the former third entry at index 1. A second
            // remove without next throws.
            this.container.removeAt(this.index);
            --this.index;
            --this.lastIndex;
            this.entryValid = false;
        }
    }

    public final Object setValue(Object object) {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            MapCollections container = this.container;
            int index = this.index;
            // Only mode 0 supports writing a value; every other mode throws
            // UnsupportedOperationException.
            switch (container.mode) {
                case 0: {
                    // Values sit at odd positions of the interleaved key/value array
                    int valueIndex = (index << 1) + 1;
                    Object[] array = ((ArrayMapBase) container.map).array;
                    // Example: entry 2 keeps its value at array slot 5, and the previous value
                    // there is returned.
                    Object oldValue = array[valueIndex];
                    array[valueIndex] = object;
                    return oldValue;
                }
                default:
                    throw new UnsupportedOperationException("not a map");
            }
        }
    }

    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
