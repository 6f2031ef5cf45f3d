package app.lobby;

/**
 * The ints from start to end, both included, by step; contains checks the bounds.
 */
public final class NumberRange extends IntInterval {
    public NumberRange(int start, int end, int step) {
        super(start, end, step);
    }

    public final boolean contains(int value) {
        return this.start <= value && value <= this.end;
    }
}
