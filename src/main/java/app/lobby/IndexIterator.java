package app.lobby;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Either walks the ints of a progression (first, last, step), or walks a list from an index.
 * For ints, hasMore and hasNext both say whether nextInt has a value left; nextIndex is the same
 * step as nextInt.
 */
public class IndexIterator implements Iterator, ReadOnlyIterable {
    public final int step;
    public final int last;
    public boolean hasMore;
    public boolean hasNext;
    public int nextValue;
    /** The list walked from nextValue, or null when walking ints. */
    public final List source;

    public IndexIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean more = step > 0 ? first <= last : first >= last;
        this.hasMore = more;
        this.hasNext = more;
        // An empty progression pins nextValue to last, so nextInt hits the end check and throws.
        this.nextValue = more ? first : last;
        this.source = null;
    }

    public IndexIterator(int index, Object source) {
        this.step = 1;
        this.source = (List) source;
        this.last = this.source.size() - 1;
        this.nextValue = index;
        this.hasMore = index <= this.last;
        this.hasNext = this.hasMore;
    }

    @Override
    public final boolean hasNext() {
        return this.source != null ? this.nextValue < this.source.size() : this.hasMore;
    }

    public final int nextInt() {
        int value = this.nextValue;
        // Stops at last without stepping past it, so a range ending near Integer.MAX_VALUE does not
        // overflow.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
            this.hasNext = false;
        } else {
            this.nextValue = this.step + value;
        }
        return value;
    }

    public final int nextIndex() {
        return nextInt();
    }

    @Override
    public final Object next() {
        if (this.source == null) {
            return Integer.valueOf(nextInt());
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object element = this.source.get(this.nextValue++);
        this.hasMore = this.nextValue < this.source.size();
        this.hasNext = this.hasMore;
        return element;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
