package app.lobby;

/**
 * An interval of ints walked by step; the supertype of the index ranges and spans.
 */
public class IntInterval extends IndexProgression {
    public IntInterval(int start, int end, int step) {
        super(start, end, step);
    }
}
