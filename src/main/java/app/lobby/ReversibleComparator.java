/*
 * Compares Comparable values in natural or reversed order. reversed() switches between the two
 * shared instances instead of wrapping this comparator.
 */
package app.lobby;

import java.util.Comparator;

public final class ReversibleComparator implements Comparator {
    public static final ReversibleComparator NATURAL_ORDER = new ReversibleComparator(0);
    public static final ReversibleComparator REVERSED_ORDER = new ReversibleComparator(1);
    public final int mode;

    public ReversibleComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Mode 0 compares a to b; any other mode swaps the operands, so compare(1, 2) is negative
        // in NATURAL_ORDER and positive in REVERSED_ORDER. A null argument fails the parameter
        // checks.
        switch (this.mode) {
            case 0:
                Comparable a = (Comparable) obj;
                Comparable b = (Comparable) obj2;
                GameUtils.checkParameterNotNull(a, "a");
                GameUtils.checkParameterNotNull(b, "b");
                return a.compareTo(b);
            default:
                Comparable a2 = (Comparable) obj;
                Comparable b2 = (Comparable) obj2;
                GameUtils.checkParameterNotNull(a2, "a");
                GameUtils.checkParameterNotNull(b2, "b");
                return b2.compareTo(a2);
        }
    }

    @Override
    public final Comparator reversed() {
        switch (this.mode) {
            case 0:
                return REVERSED_ORDER;
            default:
                return NATURAL_ORDER;
        }
    }
}
