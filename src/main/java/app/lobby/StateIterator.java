/*
 * Produces values lazily for a read-only Iterator. computeNext must either store nextValue and set
 * state to 1, or set state to 2 at the end; leaving state at 3 counts as failure.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class StateIterator implements Iterator, Marker18 {
    public Object nextValue;
    // 0: not computed, 1: value ready, 2: done, 3: computing or failed
    public int state = 0;

    public abstract void computeNext();

    @Override
    public final boolean hasNext() {
        int i = this.state;
        if (i == 0) {
            // State is set to 3 before the call, so a computeNext that throws or sets nothing
            // leaves the iterator failed.
            this.state = 3;
            computeNext();
            return this.state == 1;
        }
        if (i == 1) {
            return true;
        }
        if (i != 2) {
            // After a failure hasNext throws, while next tries computing again.
            throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
        }
        return false;
    }

    @Override
    public final Object next() {
        if (!(this.state == 1)) {
            if (this.state == 2) {
                throw new NoSuchElementException();
            }
            this.state = 3;
            computeNext();
            if (this.state != 1) {
                throw new NoSuchElementException();
            }
        }
        // Consuming the value returns state to 0, so the following call computes the next one.
        this.state = 0;
        return this.nextValue;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
