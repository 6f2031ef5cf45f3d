package app.lobby;

import java.util.Comparator;

/** Kind 8: the inner order, ties broken by room id so the pick is stable. */
public final class Comparator2 implements Comparator {
    public final int kind;
    public final Comparator inner;

    public Comparator2(int kind, Comparator inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public int compare(Object first, Object second) {
        int order = this.inner.compare(first, second);
        if (order != 0 || !(first instanceof ClubRunFastQuickStartCandidate) || !(second instanceof ClubRunFastQuickStartCandidate)) return order;
        return GameUtils.compareNullable(((ClubRunFastQuickStartCandidate) first).id, ((ClubRunFastQuickStartCandidate) second).id);
    }
}
