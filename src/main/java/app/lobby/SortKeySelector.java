package app.lobby;

import java.util.Comparator;

/**
 * Sort keys of the club's quick join. Kind 4 orders the candidate tables by seated players, the
 * fullest first, so waiting players fill a table before a new one starts (KeyComparator kind 2
 * breaks ties by room id).
 */
public final class SortKeySelector implements Comparator {
    public final int kind;

    public SortKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        RoomSummary a = (RoomSummary) left;
        RoomSummary b = (RoomSummary) right;
        return Integer.compare(b.seatCount, a.seatCount);
    }
}
