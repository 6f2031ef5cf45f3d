/*
 * Wraps an iterator over Map.Entry objects and yields the keys when clusterIndex is 0, or the
 * values for any other index. hasNext forwards to the wrapped iterator. next casts each element to
 * Map.Entry, so the wrapped iterator must produce entries, or a ClassCastException follows.
 */
package app.lobby;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator2 implements Iterator, ReadOnlyIterable {
    public final int clusterIndex;
    public final Iterator iterator;

    public EntryIterator2(Iterator iterator, int clusterIndex) {
        this.clusterIndex = clusterIndex;
        this.iterator = iterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.clusterIndex) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.iterator.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.clusterIndex) {
            case 0:
                return ((Map.Entry) this.iterator.next()).getKey();
            default:
                return ((Map.Entry) this.iterator.next()).getValue();
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.clusterIndex) {
            case 0:
                // remove throws for every index, so the backing collection cannot be changed
                // through this iterator.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
