package app.lobby;

/**
 * The iterator of an int range (IndexRange and the other progressions): callers test the hasNext
 * or hasMore field and take nextInt or nextIndex. The walking itself is IntRangeIterator's.
 */
public class IndexRangeIterator extends IndexIterator {
    public IndexRangeIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
