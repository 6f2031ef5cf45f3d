/*
 * Walks one column of a MapCollections by position, from 0 up to the size read at construction,
 * and can remove the element last returned.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RangeIterator implements Iterator {

    public final int column;

    public int index;

    public int end;

    public final MapCollections collections;

    public boolean canRemove;

    public RangeIterator(MapCollections dictionary, int i) {
        this.collections = dictionary;
        this.canRemove = false;
        this.column = i;
        this.end = dictionary.getSize();
    }

    @Override
    public final boolean hasNext() {
        if (this.index < this.end) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object entry = this.collections.getEntry(this.index, this.column);
            this.index++;
            this.canRemove = true;
            return entry;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        // remove is allowed once per next. Removing position i also lowers index and end by one,
        // so the following next reads position i again; for example, with size 3, next then remove
        // leaves index 0 and end 2.
        if (this.canRemove) {
            int i = this.index - 1;
            this.index = i;
            this.end--;
            this.canRemove = false;
            this.collections.removeAt(i);
            return;
        }
        throw new IllegalStateException();
    }
}
