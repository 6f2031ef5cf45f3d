package app.lobby;

/**
 * The iterator of a stepped int progression: callers read hasMore and take nextInt. The walking is
 * IntRangeIterator's; IntProgressionIterator, the iterator every progression hands out, extends this.
 */
public class IntStepIterator extends IntSpanIterator {
    public IntStepIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
