/*
 * Counting starts at 0, and hasNext only asks the source, so this iterator ends exactly when the
 * source does.
 */
package app.lobby;

import java.util.Iterator;

/**
 * Walks source, giving each element with its index as an Of.
 */
public final class IndexedIterator implements Iterator {
    public final Iterator source;
    public int index;

    public IndexedIterator(Iterator source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        int current = this.index++;
        // The counter wraps negative after Integer.MAX_VALUE elements, and that is reported here
        // instead of handing out a wrong index.
        if (current < 0) {
            throw new ArithmeticException("Index overflow has happened.");
        }
        return new Of(current, this.source.next());
    }
}
