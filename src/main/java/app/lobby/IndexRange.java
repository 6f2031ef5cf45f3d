package app.lobby;

/** A progression used as a range of indexes, for example 0 until size. */
public class IndexRange extends IntStepSequence {
    public IndexRange(int start, int end, int step) {
        super(start, end, step);
    }
}
