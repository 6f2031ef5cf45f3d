/*
 * Walks a BuilderMap by index and returns keys, fresh entries or values depending on kind. It
 * reads the map's size and lists on every call, so changes made elsewhere during iteration show up
 * at once instead of failing.
 */
package app.lobby;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a BuilderMap in insertion order: kind 0 its keys, 1 its entries, 2 its values. */
public final class BuilderMapIterator implements Iterator {
    public final BuilderMap map;
    public final int kind;
    public int index;
    public int lastIndex = -1;

    public BuilderMapIterator(BuilderMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        int i = this.index++;
        this.lastIndex = i;
        switch (this.kind) {
            case 0:
                return this.map.keys.get(i);
            case 1:
                return new AbstractMap.SimpleEntry(this.map.keys.get(i), this.map.values.get(i));
            default:
                return this.map.values.get(i);
        }
    }

    @Override
    public void remove() {
        if (this.lastIndex < 0) throw new IllegalStateException("Call next() before removing element from the iterator.");
        this.map.removeAt(this.lastIndex);
        // Resetting index to the removed slot keeps the next element from being skipped: with a,
        // b, c, removing b after next() leaves index at 2, but c has moved to 1.
        this.index = this.lastIndex;
        this.lastIndex = -1;
    }
}
