/*
 * A read-only iterator with two modes set by the constructor: mode 0 wraps any iterator and pairs
 * each element with its zero-based position, mode 1 reads a card collection's source through a
 * SequenceIterator but stops after a fixed count. remove always throws.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexingIterator implements Iterator, ReadOnlyIterable {

    public final int mode;

    public final Iterator iterator;

    /**
     * In mode 0 this counts up as the next index; in mode 1 it counts down the elements still
     * allowed.
     */
    public int counter;

    public IndexingIterator(Iterator it) {
        this.mode = 0;
        GameUtils.checkParameterNotNull(it, "iterator");
        this.iterator = it;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.iterator.hasNext();
            default:
                return this.counter > 0 && this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                int i = this.counter;
                this.counter = i + 1;
                // Example: the first two calls return IndexedValue(0, a) and IndexedValue(1, b);
                // once the count passes Integer.MAX_VALUE it turns negative and throwIndexOverflow
                // is called instead.
                if (i >= 0) {
                    return new IndexedValue(i, this.iterator.next());
                }
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            default:
                int i2 = this.counter;
                // Once the count reaches zero this throws even if the source has more, matching
                // what hasNext reports.
                if (i2 != 0) {
                    this.counter = i2 - 1;
                    return this.iterator.next();
                }
                throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public IndexingIterator(CardCollection deck) {
        this.mode = 1;
        deck.getClass();
        // Yields at most 120 elements
        this.counter = 120;
        FilteredIterable source = deck.source;
        this.iterator = new SequenceIterator(source);
    }
}
