/*
 * Immutable value describing a replay table score: displayed amount, increment, two timestamps, a
 * collecting flag and an optional recipient. equals, hashCode and toString are all based on those
 * six fields.
 */
package app.lobby;

public final class TableScoreState {
    public final int displayed;
    public final int increment;
    public final double openedAt;
    public final double changedAt;
    public final boolean collecting;
    public final Integer recipient;

    public TableScoreState(int i, int i2, double d, double d2, boolean z, Integer num) {
        this.displayed = i;
        this.increment = i2;
        this.openedAt = d;
        this.changedAt = d2;
        this.collecting = z;
        this.recipient = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableScoreState)) {
            return false;
        }
        TableScoreState tableScoreState = (TableScoreState) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // This agrees with Double.hashCode, keeping equals and hashCode consistent.
        return this.displayed == tableScoreState.displayed && this.increment == tableScoreState.increment && Double.compare(this.openedAt, tableScoreState.openedAt) == 0 && Double.compare(this.changedAt, tableScoreState.changedAt) == 0 && this.collecting == tableScoreState.collecting && GameUtils.valuesEqual(this.recipient, tableScoreState.recipient);
    }

    public final int hashCode() {
        int i = Integer.hashCode(this.displayed) * 31;
        int m = TextureRenderKeys.combineHash(this.increment, i, 31);
        int i1 = (Double.hashCode(this.openedAt) + m) * 31;
        int i2 = TextureRenderKeys.combineBooleanHash((Double.hashCode(this.changedAt) + i1) * 31, 31, this.collecting);
        Integer num = this.recipient;
        // A null recipient contributes 0 to the hash.
        return i2 + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "XinhuaBombReplayTableScore(displayed=" + this.displayed + ", increment=" + this.increment + ", openedAt=" + this.openedAt + ", changedAt=" + this.changedAt + ", collecting=" + this.collecting + ", recipient=" + this.recipient + ")";
    }
}
