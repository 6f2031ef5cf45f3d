/*
 * Lazily iterates one of two sequences, chosen by constructor. A filtered sequence keeps the
 * source items whose predicate result equals its reversed flag. A flat-map sequence turns each
 * source item into a nested iterator and yields the nested elements in order. Both modes look
 * ahead at most one step, keeping the pending item or nested iterator in buffered and their
 * progress in state, and removal is never supported.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator, Marker18 {
    public final int mode;
    public final TileIterable source;
    /**
     * In filter mode, -1 means not yet looked ahead, 0 means exhausted and 1 means an item is
     * buffered; in flat-map mode, 0 means check again, 1 means ready and 2 means exhausted.
     */
    public int state;
    public Object buffered;
    public final Iterator iterator;

    public SequenceIterator(FilteredIterable filtered) {
        this.mode = 0;
        this.source = filtered;
        this.iterator = filtered.source.iterator();
        this.state = -1;
    }

    public SequenceIterator(FlatMapSequence sequence) {
        this.mode = 1;
        this.source = sequence;
        // state keeps its default of 0, so the first call checks for a nested element.
        this.iterator = sequence.source.iterator();
    }

    public void computeNext() {
        Iterator items = this.iterator;

        while (items.hasNext()) {
            Object item = items.next();
            FilteredIterable filtered = (FilteredIterable) source;
            // Example: with reversed true only the items the predicate accepts are kept; with
            // reversed false only the rejected ones are kept.
            if (((Boolean) filtered.predicate.transform(item)).booleanValue() == filtered.reversed) {
                this.buffered = item;
                this.state = 1;
                return;
            }
        }

        this.state = 0;
    }

    public boolean computeNestedNext() {
        Iterator current = (Iterator) this.buffered;
        // The current nested iterator is used up before the next source item is mapped.
        if (current != null && current.hasNext()) {
            this.state = 1;
            return true;
        }

        Iterator items = this.iterator;
        while (items.hasNext()) {
            Object item = items.next();
            FlatMapSequence sequence = (FlatMapSequence) source;
            Iterator nested = (Iterator) ((Transformer2) sequence.toIterator).transform(sequence.mapper.transform(item));
            // Empty nested iterators are skipped, so the ready state always means an element can
            // be taken.
            if (nested.hasNext()) {
                this.buffered = nested;
                this.state = 1;
                return true;
            }
        }

        this.state = 2;
        this.buffered = null;
        return false;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0: {
                if (this.state == -1) {
                    this.computeNext();
                }

                return this.state == 1;
            }
        }
        int current = this.state;
        if (current == 1) {
            return true;
        }
        if (current == 2) {
            return false;
        }
        return this.computeNestedNext();
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0: {
                if (this.state == -1) {
                    this.computeNext();
                }

                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                Object item = this.buffered;
                this.buffered = null;
                // Reset to -1 so the following hasNext or next looks ahead again.
                this.state = -1;
                return item;
            }
        }
        int current = this.state;
        if (current == 2) {
            throw new NoSuchElementException();
        }
        if (current == 0 && !this.computeNestedNext()) {
            throw new NoSuchElementException();
        }

        // Set back to 0 so the next call asks again whether the current nested iterator has more.
        this.state = 0;
        Iterator nested = (Iterator) this.buffered;
        GameUtils.requireNotNull(nested);
        return nested.next();
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
