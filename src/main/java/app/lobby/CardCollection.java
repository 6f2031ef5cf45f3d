/*
 * Wraps a FilteredIterable as a SequenceSource, and each iterator call builds a fresh
 * IndexingIterator over this wrapper.
 */
package app.lobby;

import java.util.Iterator;

public final class CardCollection implements SequenceSource {
    public final FilteredIterable source;

    public CardCollection(FilteredIterable source) {
        this.source = source;
    }

    @Override // app.lobby.SequenceSource
    public final Iterator iterator() {
        return new IndexingIterator(this);
    }
}
