package app.lobby;

import java.util.Comparator;

/**
 * Orders of the Xinhua Bomb hand reveal. Over a SelectorLambda it compares the selected keys
 * (nulls first); kind 22 puts the biggest bombs first by reversing its inner order; the other
 * wrappers keep their inner order.
 */
public final class ComparatorLambda implements Comparator {
    public final int kind;
    public final Object inner;

    public ComparatorLambda(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public int compare(Object first, Object second) {
        if (this.inner instanceof SelectorLambda) {
            SelectorLambda selector = (SelectorLambda) this.inner;
            return GameUtils.compareNullable((Comparable) selector.transform(first), (Comparable) selector.transform(second));
        }
        int order = ((Comparator) this.inner).compare(first, second);
        return this.kind == 22 ? -order : order;
    }
}
