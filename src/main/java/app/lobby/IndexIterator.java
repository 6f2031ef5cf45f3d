package app.lobby;

import java.util.List;

/**
 * An int range's iterator under one of the names its callers cast it to (the walk is
 * IntRangeIterator's), or, made with a start index and a list, a walk over the list's elements from
 * that index; nextIndex is the same step as nextInt.
 */
public class IndexIterator extends IntRangeIterator {
    /** The list walked, or null when walking ints. */
    public final List source;

    public IndexIterator(int first, int last, int step) {
        super(first, last, step);
        this.source = null;
    }

    public IndexIterator(int index, Object source) {
        super(index, ((List) source).size() - 1, 1);
        this.source = (List) source;
    }

    public final int nextIndex() {
        return nextInt();
    }

    @Override
    public final Object next() {
        // A list walk steps through the indexes and hands out the element at each.
        return this.source == null ? super.next() : this.source.get(nextInt());
    }
}
