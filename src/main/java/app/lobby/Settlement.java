/*
 * Describes one settlement outcome: an optional winning seat, a point count and three required
 * texts. equals and hashCode both cover all five fields, comparing winner by reference and hashing
 * a null winner as 0; toString prints each field by name.
 */
package app.lobby;

public final class Settlement {
    public final String detail;
    public final String loserDetail;
    public final int points;
    public final Seat winner;
    public final String title;

    public Settlement(Seat winner, int points, String title, String detail, String loserDetail) {
        // Only the winner may be null; the three texts are checked here because hashCode calls
        // loserDetail.hashCode() directly.
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(detail, "detail");
        Checks.checkNotNull(loserDetail, "loserDetail");
        this.winner = winner;
        this.points = points;
        this.title = title;
        this.detail = detail;
        this.loserDetail = loserDetail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Settlement)) {
            return false;
        }
        Settlement settlement = (Settlement) obj;
        if (this.winner != settlement.winner || this.points != settlement.points || !Checks.valuesEqual(this.title, settlement.title) || !Checks.valuesEqual(this.detail, settlement.detail) || !Checks.valuesEqual(this.loserDetail, settlement.loserDetail)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Seat seat = this.winner;
        // Folds innermost first, winner, then points, title and detail, each step through a
        // StringUtils helper with multiplier 31, then adds loserDetail's hash at the end.
        return this.loserDetail.hashCode() + StringUtils.hashString(this.detail, StringUtils.hashString(this.title, StringUtils.hashInt(this.points, (seat == null ? 0 : seat.hashCode()) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Settlement(winner=");
        sb.append(this.winner);
        sb.append(", points=");
        sb.append(this.points);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", detail=");
        sb.append(this.detail);
        sb.append(", loserDetail=");
        return StringUtils.concatToString(sb, this.loserDetail, ")");
    }
}
