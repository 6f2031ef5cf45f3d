/*
 * Immutable page of battle-record player entries. It holds the entry list, a total count, a record
 * count and optional hall statistics, with field-by-field equals, hashCode and toString. The list
 * is stored untyped, exactly as passed in.
 */
package app.lobby;

import java.util.List;

public final class BattleRecordsPlayersPage {
    public final List items;
    public final int totalCount;
    public final int recordCount;
    public final HallRecordStats hallStatistics;

    public BattleRecordsPlayersPage(List items, int totalCount, int recordCount, HallRecordStats hallStatistics) {
        this.items = items;
        this.totalCount = totalCount;
        this.recordCount = recordCount;
        this.hallStatistics = hallStatistics;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BattleRecordsPlayersPage)) {
            return false;
        }
        BattleRecordsPlayersPage battleRecordsPlayersPage = (BattleRecordsPlayersPage) obj;
        return GameUtils.valuesEqual(this.items, battleRecordsPlayersPage.items) && this.totalCount == battleRecordsPlayersPage.totalCount && this.recordCount == battleRecordsPlayersPage.recordCount && GameUtils.valuesEqual(this.hallStatistics, battleRecordsPlayersPage.hallStatistics);
    }

    public final int hashCode() {
        // items, totalCount and recordCount are folded through CommonUtils.hashInt with multiplier
        // 31. items.hashCode() is called directly, so hashCode needs items to be non-null. A null
        // hallStatistics only adds 0 on the next lines.
        int hash = CommonUtils.hashInt(this.recordCount, CommonUtils.hashInt(this.totalCount, this.items.hashCode() * 31, 31), 31);
        HallRecordStats hallRecordStats = this.hallStatistics;
        return hash + (hallRecordStats == null ? 0 : hallRecordStats.hashCode());
    }

    public final String toString() {
        return "BattleRecordsPlayersPage(items=" + this.items + ", totalCount=" + this.totalCount + ", recordCount=" + this.recordCount + ", hallStatistics=" + this.hallStatistics + ")";
    }
}
