package app.lobby;

/**
 * The ints from start to end, both included, by step: 101..110 are the ten small word cards.
 */
public final class ClosedIntRange extends IntStepSequence {
    public ClosedIntRange(int start, int end, int step) {
        super(start, end, step);
    }
}
