package app.lobby;

/**
 * The iterator of an int progression: first to last by step. Every progression hands out this one,
 * so its callers may cast it to any of the range iterator names above it, IntRangeIterator the top.
 */
public class IntProgressionIterator extends IntStepIterator {
    public IntProgressionIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
