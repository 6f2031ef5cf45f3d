package app.lobby;

/** The iterator of an int progression: first to last by step. */
public class IntProgressionIterator extends IntStepIterator {
    public IntProgressionIterator(int first, int last, int step) {
        super(first, last, step);
    }
}
