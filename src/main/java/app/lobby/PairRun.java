package app.lobby;

/**
 * A run of consecutive pairs; equal when the number of pairs is equal.
 */
public final class PairRun extends AbstractMarker {
    public final int pairCount;

    public PairRun(int pairCount) {
        this.pairCount = pairCount;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof PairRun && this.pairCount == ((PairRun) obj).pairCount);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.pairCount);
    }

    @Override
    public final String toString() {
        return "PAIR_CHAIN(pairCount=" + this.pairCount + ")";
    }
}
