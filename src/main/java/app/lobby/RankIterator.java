package app.lobby;

/**
 * Walks a rank range from offset steps past its start.
 */
public final class RankIterator extends IntStepIterator {
    public RankIterator(int offset, RankRange range) {
        super(range.start + offset * range.step, range.last, range.step);
    }
}
