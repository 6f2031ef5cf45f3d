/*
 * Value holder for hall record statistics: a participant count, a record count and an optional net
 * game amount, compared field by field.
 */
package app.lobby;

public final class HallRecordStats {
    public final int participantCount;
    public final int recordCount;
    /**
     * May be null; equals compares it through GameUtils.valuesEqual and hashCode counts a null as
     * 0.
     */
    public final Long gameNetTenths;

    public HallRecordStats(int participantCount, int recordCount, Long gameNetTenths) {
        this.participantCount = participantCount;
        this.recordCount = recordCount;
        this.gameNetTenths = gameNetTenths;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HallRecordStats)) return false;
        HallRecordStats other = (HallRecordStats) o;
        if (this.participantCount != other.participantCount) return false;
        if (this.recordCount != other.recordCount) return false;
        if (!GameUtils.valuesEqual(this.gameNetTenths, other.gameNetTenths)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The participantCount hash times 31 is combined with recordCount through
        // CommonUtils.hashInt, and then the nullable amount's hash is added.
        int result = Integer.hashCode(this.participantCount);
        result = result * 31;
        result = CommonUtils.hashInt(this.recordCount, result, 31);
        Long l = this.gameNetTenths;
        return result + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final String toString() {
        // The printed name is HallRecordsStatistics, which differs from the class name.
        return "HallRecordsStatistics(participantCount=" + this.participantCount + ", recordCount=" + this.recordCount + ", gameNetTenths=" + this.gameNetTenths + ")";
    }
}
