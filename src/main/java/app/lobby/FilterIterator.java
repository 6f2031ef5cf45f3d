/*
 * Yields only the source items whose predicate result equals sendWhen, reading the source once.
 * hasNext and next both call computeNext when nothing is looked at yet; it buffers one match and
 * records the outcome in state.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a FilterSequence, looking one item ahead. */
public final class FilterIterator implements Iterator {
    public final FilterSequence sequence;
    public final Iterator items;
    /** -1 not looked yet, 1 an item is buffered, 0 exhausted. */
    public int state = -1;
    public Object buffered;

    public FilterIterator(FilterSequence sequence) {
        this.sequence = sequence;
        this.items = sequence.source.iterator();
    }

    private void computeNext() {
        while (this.items.hasNext()) {
            Object item = this.items.next();
            // The predicate must return a Boolean; a null result throws NullPointerException on
            // unboxing.
            if (((Boolean) this.sequence.predicate.transform(item)).booleanValue() == this.sequence.sendWhen) {
                this.buffered = item;
                this.state = 1;
                return;
            }
        }
        this.state = 0;
    }

    @Override
    public boolean hasNext() {
        if (this.state == -1) computeNext();
        return this.state == 1;
    }

    @Override
    public Object next() {
        if (this.state == -1) computeNext();
        if (this.state == 0) throw new NoSuchElementException();
        Object item = this.buffered;
        this.buffered = null;
        // Resetting to -1 makes the next call look ahead again. For example, with source [a, b,
        // c], only b passing and sendWhen true, next skips a and returns b. The following hasNext
        // reads c, sets state 0 and returns false.
        this.state = -1;
        return item;
    }
}
