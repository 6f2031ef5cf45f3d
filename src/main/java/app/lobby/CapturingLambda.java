package app.lobby;

import java.util.Collection;
import java.util.List;

/**
 * A two-argument comparison of Xinhua Bomb plays that captures what it needs, chosen by kind.
 * The result is negative, zero or positive like Comparator.compare.
 * <ul>
 * <li>2 (cost, previous): for picking the best play, greater is better. Cheaper plays win; then,
 * when leading (no previous play), the play that sheds more cards, and the lower rank; when
 * answering, the lower rank that still beats, and fewer cards.</li>
 * <li>3 (hand, bomb orders): for hint order, smaller first. A play that empties the hand first,
 * then plays that touch fewer cards of orders held four or more times.</li>
 * <li>4 (comparator, previous): the captured comparator, then, when leading, more cards first,
 * and when answering, fewer cards first.</li>
 * </ul>
 */
public final class CapturingLambda implements Combiner {
    public final Object first;
    public final Object second;
    public final int kind;

    public CapturingLambda(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object left, Object right) {
        BombPlay a = (BombPlay) left;
        BombPlay b = (BombPlay) right;
        switch (this.kind) {
            case 2: {
                Transformer2 cost = (Transformer2) this.first;
                int byCost = Integer.compare(((Number) cost.transform(b)).intValue(), ((Number) cost.transform(a)).intValue());
                if (byCost != 0) {
                    return byCost;
                }
                if (this.second == null) {
                    int bySize = Integer.compare(a.cards.size(), b.cards.size());
                    return bySize != 0 ? bySize : Integer.compare(b.rank, a.rank);
                }
                int byRank = Integer.compare(b.rank, a.rank);
                return byRank != 0 ? byRank : Integer.compare(b.cards.size(), a.cards.size());
            }
            case 3: {
                List hand = (List) this.first;
                Collection bombOrders = (Collection) this.second;
                int byWhole = Boolean.compare(b.cards.size() == hand.size(), a.cards.size() == hand.size());
                return byWhole != 0 ? byWhole : Integer.compare(bombCards(a, bombOrders), bombCards(b, bombOrders));
            }
            case 4: {
                int byInner = ((java.util.Comparator) this.first).compare(a, b);
                if (byInner != 0) {
                    return byInner;
                }
                return this.second == null ? Integer.compare(b.cards.size(), a.cards.size()) : Integer.compare(a.cards.size(), b.cards.size());
            }
            default:
                throw new UnhandledCaseException();
        }
    }

    private static int bombCards(BombPlay play, Collection bombOrders) {
        int count = 0;
        for (Object card : play.cards) {
            if (bombOrders.contains(((BombCard) card).order)) {
                count++;
            }
        }
        return count;
    }
}
