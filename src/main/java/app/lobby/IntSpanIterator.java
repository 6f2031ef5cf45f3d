package app.lobby;

/**
 * The iterator of an IntSpan (and of every int progression, whose iterator extends this one), so
 * callers may cast a span's iterator to it and read hasNext/hasMore and nextInt.
 */
public class IntSpanIterator extends IndexRangeIterator {
    public IntSpanIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
