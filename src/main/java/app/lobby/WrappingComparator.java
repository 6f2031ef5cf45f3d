package app.lobby;

import java.util.Comparator;

/**
 * A Comparator of Xinhua Bomb plays built by kind around an inner comparison, for the robot's
 * choice (4, 5) and the hint order (6 to 10):
 * <ul>
 * <li>4, 6, 8: the inner two-argument comparison (a CapturingLambda) as a Comparator.</li>
 * <li>5: the inner Comparator unchanged.</li>
 * <li>7: the inner Comparator, then cheaper plays first (ordinary, star bomb, joker bomb).</li>
 * <li>9: the inner Comparator, then lower rank first.</li>
 * <li>10: the inner Comparator, then fewer cards first.</li>
 * </ul>
 */
public final class WrappingComparator implements Comparator {
    private static final SimpleLambda COST = new SimpleLambda(22);
    public final int kind;
    public final Object inner;

    public WrappingComparator(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 4:
            case 6:
            case 8:
                return ((Number) ((Combiner) this.inner).combine(left, right)).intValue();
            case 5:
                return ((Comparator) this.inner).compare(left, right);
            default:
                break;
        }
        int byInner = ((Comparator) this.inner).compare(left, right);
        if (byInner != 0) {
            return byInner;
        }
        BombPlay a = (BombPlay) left;
        BombPlay b = (BombPlay) right;
        switch (this.kind) {
            case 7:
                return Integer.compare(((Number) COST.transform(a)).intValue(), ((Number) COST.transform(b)).intValue());
            case 9:
                return Integer.compare(a.rank, b.rank);
            case 10:
                return Integer.compare(a.cards.size(), b.cards.size());
            default:
                throw new UnhandledCaseException();
        }
    }
}
