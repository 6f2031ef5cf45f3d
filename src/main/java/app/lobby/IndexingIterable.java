package app.lobby;

import java.util.Iterator;

/**
 * A list seen as (index, element) pairs; its iterator is an IndexingIterator over the list.
 */
public final class IndexingIterable implements Iterable {
    public final Iterable source;

    public IndexingIterable(Iterable source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new IndexingIterator(this.source.iterator());
    }
}
