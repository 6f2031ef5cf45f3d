package app.lobby;

/**
 * A range of rank values from start to end by step.
 */
public final class RankRange extends IntInterval {
    public RankRange(int start, int end, int step) {
        super(start, end, step);
    }
}
