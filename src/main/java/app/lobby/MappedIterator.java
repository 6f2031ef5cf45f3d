/*
 * Read-only iterator that walks the source collection of a MappedIterable and passes each element
 * through that iterable's transform as it is handed out.
 */
package app.lobby;

import java.util.Iterator;

public final class MappedIterator implements Iterator, CollectionMarker {
    public final Iterator delegate;
    public final MappedIterable source;

    public MappedIterator(MappedIterable mappedIterable) {
        this.source = mappedIterable;
        this.delegate = mappedIterable.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public Object next() {
        // The transform runs lazily, once for each next call, so an element is not mapped until it
        // is requested.
        return this.source.transform.transform(this.delegate.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
