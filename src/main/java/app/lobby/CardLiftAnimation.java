/*
 * Holds an immutable snapshot of a lift animation's elevation range and start time, with value
 * equality, hashing and a readable string over all three fields.
 */
package app.lobby;

/**
 * Selection lift animation snapshot: start elevation, target elevation
 * and start time.
 *
 * <p>Data class — equals field-by-field.
 */
public final class CardLiftAnimation {
    public final float from;
    public final float to;
    public final long startedAt;

    public CardLiftAnimation(float from, float to, long startedAt) {
        this.from = from;
        this.to = to;
        this.startedAt = startedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CardLiftAnimation)) return false;
        CardLiftAnimation that = (CardLiftAnimation) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // how Float.hashCode separates those values.
        if (Float.compare(this.from, that.from) != 0) return false;
        if (Float.compare(this.to, that.to) != 0) return false;
        if (this.startedAt != that.startedAt) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes of from, to and startedAt in the same order equals checks them, so
        // equal snapshots give equal hashes.
        int result = Float.hashCode(this.from) * 31;
        result = CommonUtils.combineFloat(this.to, result, 31);
        return Long.hashCode(this.startedAt) + result;
    }

    @Override
    public final String toString() {
        return "CardLiftAnimation(from=" + this.from + ", to=" + this.to + ", startedAt=" + this.startedAt + ")";
    }
}
