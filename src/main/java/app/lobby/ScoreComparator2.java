package app.lobby;

import java.util.Iterator;
import java.util.List;

/**
 * Orders the run-fast hint options by their score lists: each option is a Pair of the option and
 * its list of Integer scores, and the lists compare entry by entry, lowest first (so a play that
 * empties the hand, scored 0 in entry 0, comes first). A shorter list that matches the longer one
 * as far as it goes comes first. arity is the number of arguments of the comparison function
 * callers pass it as, kept as CardComparator keeps it.
 */
public final class ScoreComparator2 implements Combiner {
    public final int arity;

    public ScoreComparator2(int arity) {
        this.arity = arity;
    }

    public final Object compare(Object first, Object second) {
        Iterator left = ((List) ((Pair) first).second).iterator();
        Iterator right = ((List) ((Pair) second).second).iterator();
        while (left.hasNext() && right.hasNext()) {
            int order = ((Comparable) left.next()).compareTo(right.next());
            if (order != 0) {
                return Integer.valueOf(order);
            }
        }
        return Integer.valueOf(left.hasNext() ? 1 : right.hasNext() ? -1 : 0);
    }

    @Override
    public final Object combine(Object first, Object second) {
        return compare(first, second);
    }
}
