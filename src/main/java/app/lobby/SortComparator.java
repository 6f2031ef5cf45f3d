/*
 * Compares two lists in two stages. The delegate decides first, and a tie is broken by classifying
 * each list through finder, using the shared order context. Kind 0 breaks ties by pattern code,
 * and any other kind breaks them by the pattern's main rank value. A list that cannot be
 * classified, or has no main rank, gets Integer.MAX_VALUE and so sorts after classified ones. The
 * delegate must be a SortComparator2 for kind 0 and a SortComparator otherwise, or compare throws
 * ClassCastException.
 */
package app.lobby;

import java.util.Comparator;
import java.util.List;

public final class SortComparator implements Comparator {
    public final Comparator delegate;
    public final TypedWrapper finder;
    public final RunFastPlayContext order;

    public SortComparator(Comparator delegate, TypedWrapper finder, RunFastPlayContext order, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.finder = finder;
        this.order = order;
    }

    public final int kind;

    @Override public int compare(Object o1, Object o2) {
        switch (kind) {
            case 0 -> {
            // Classification runs only when the delegate reports a tie, so a nonzero result skips
            // the more expensive pattern lookup.
            int base = ((SortComparator2) delegate).compare(o1, o2);
            if (base != 0) return base;
            List first = (List) o1;
            List second = (List) o2;
            RunFastPlayContext ctx = order;
            TypedWrapper helper = finder;
            RunFastPlayPattern p1 = helper.classify(first, ctx);
            // For example, an unclassifiable list yields MAX_VALUE and so compares greater than
            // any list with a real pattern code.
            Integer kind1 = p1 != null ? TypedWrapper.patternCode(p1) : Integer.MAX_VALUE;
            RunFastPlayPattern p2 = helper.classify(second, ctx);
            Integer kind2 = p2 != null ? TypedWrapper.patternCode(p2) : Integer.MAX_VALUE;
            return MoveListCodec.compareNullable(kind1, kind2);
        }
            default -> {
            // For other kinds, the delegate is another SortComparator, so comparators can be
            // chained, with each stage deferring to the one before it.
            int base = ((SortComparator) delegate).compare(o1, o2);
            if (base != 0) return base;
            List first = (List) o1;
            List second = (List) o2;
            RunFastPlayContext ctx = order;
            TypedWrapper helper = finder;
            RunFastPlayPattern p1 = helper.classify(first, ctx);
            Integer kind1 = Integer.MAX_VALUE;
            if (p1 != null) {
                Rank mainRank = p1.mainRank;
                // A pattern without a main rank keeps MAX_VALUE, the same as an unclassifiable
                // list.
                if (mainRank != null) kind1 = mainRank.value;
            }
            RunFastPlayPattern p2 = helper.classify(second, ctx);
            Integer kind2 = Integer.MAX_VALUE;
            if (p2 != null) {
                Rank mainRank = p2.mainRank;
                if (mainRank != null) kind2 = mainRank.value;
            }
            return MoveListCodec.compareNullable(kind1, kind2);
        }
        }
    }
}
