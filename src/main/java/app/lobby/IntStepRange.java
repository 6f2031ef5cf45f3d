package app.lobby;

/** A range of ints from start to end by step; IntSpan is the step-1 kind. */
public class IntStepRange extends IntRange {
    public IntStepRange(int start, int end, int step) {
        super(start, end, step);
    }
}
