/*
 * A map kept as two parallel lists, keys and values, where index i in both is one entry and size
 * counts them. Lookups scan linearly with Objects.equals, so null keys and values work. Every
 * mutating path goes through ensureMutable, including removal through entrySet's iterator, so once
 * build() sets readOnly the map throws on any change but can still be read.
 */
package app.lobby;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * An insertion-ordered map being built: keys and values in parallel lists. Once build() is called
 * it is read-only, and every change (ensureMutable) throws.
 */
public final class BuilderMap extends AbstractMap {
    public final ArrayList keys = new ArrayList();
    public final ArrayList values = new ArrayList();
    public int size;
    public boolean readOnly;

    public void ensureMutable() {
        if (this.readOnly) throw new UnsupportedOperationException();
    }

    public void checkIsMutable() {
        ensureMutable();
    }

    /** Adds a key (with a null value) if absent; its index either way. */
    public int addKey(Object key) {
        int index = indexOfKey(key);
        // A present key yields -index - 1, so a key at index 2 gives -3; an absent key is appended
        // and its new index, size - 1, is returned.
        if (index >= 0) return -index - 1;
        put(key, null);
        return this.size - 1;
    }

    public BuilderMap build() {
        // A second build() throws, since the first left readOnly set.
        ensureMutable();
        this.readOnly = true;
        return this;
    }

    public int indexOfKey(Object key) {
        for (int i = 0; i < this.size; i++) if (Objects.equals(this.keys.get(i), key)) return i;
        return -1;
    }

    /** The index of the first entry holding the value, -1 if none. */
    public int indexOf(Object value) {
        for (int i = 0; i < this.size; i++) if (Objects.equals(this.values.get(i), value)) return i;
        return -1;
    }

    public void removeAt(int index) {
        ensureMutable();
        // Both lists drop the same index, so later entries shift down together and stay paired.
        this.keys.remove(index);
        this.values.remove(index);
        this.size--;
    }

    @Override
    public Object get(Object key) {
        int index = indexOfKey(key);
        return index < 0 ? null : this.values.get(index);
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    @Override
    public boolean containsValue(Object value) {
        return indexOf(value) >= 0;
    }

    @Override
    public Object put(Object key, Object value) {
        ensureMutable();
        int index = indexOfKey(key);
        // An existing key keeps its position; only its value is replaced, and the old one is
        // returned.
        if (index >= 0) return this.values.set(index, value);
        this.keys.add(key);
        this.values.add(value);
        this.size++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        ensureMutable();
        int index = indexOfKey(key);
        if (index < 0) return null;
        Object old = this.values.get(index);
        removeAt(index);
        return old;
    }

    @Override
    public void clear() {
        ensureMutable();
        this.keys.clear();
        this.values.clear();
        this.size = 0;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                // Entries are new SimpleEntry copies, so setValue on one changes only the copy;
                // removal goes through the iterator's remove.
                return new BuilderMapIterator(BuilderMap.this, 1);
            }

            @Override
            public int size() {
                return BuilderMap.this.size;
            }
        };
    }
}
