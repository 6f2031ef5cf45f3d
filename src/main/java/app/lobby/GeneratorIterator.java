package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a generated sequence: the first value comes from the seed provider, each next one from
 * the step applied to the one before; a null value ends the sequence.
 */
public final class GeneratorIterator implements Iterator, ReadOnlyIterable {
    public final TraversalIterable sequence;
    public Object nextItem;
    /** -2 not started, -1 next not computed, 0 done, 1 nextItem holds the next value. */
    public int nextState = -2;

    public GeneratorIterator(TraversalIterable sequence) {
        this.sequence = sequence;
    }

    private void calcNext() {
        if (this.nextState == -2) {
            this.nextItem = ((ValueProvider) this.sequence.start).getValue();
        } else {
            this.nextItem = ((Transformer2) this.sequence.mode).transform(this.nextItem);
        }
        this.nextState = this.nextItem == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextState < 0) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (this.nextState < 0) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        this.nextState = -1;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
