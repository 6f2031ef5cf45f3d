package app.lobby;

/** A range of ints from start to end by step. */
public class IntRange extends IndexRange {
    public IntRange(int start, int end, int step) {
        super(start, end, step);
    }
}
