/*
 * One page of battle records: the page items, the total record count, a player summary and hall
 * statistics, all held in final fields. equals compares the three object fields through
 * GameUtils.valuesEqual and totalCount with !=. hashCode folds the four fields together in
 * declaration order with a multiplier of 31, and toString lists them in the same order.
 */
package app.lobby;

import java.util.List;

/**
 * BattleRecordsPage：战绩记录的分页数据。
 */
public final class BattleRecordsPage {
  public final List items;
  public final int totalCount;
  public final BattleRecordsPlayerSummary playerSummary;
  public final HallRecordStats hallStatistics;

  public BattleRecordsPage(List items, int totalCount, BattleRecordsPlayerSummary playerSummary, HallRecordStats hallStatistics) {
    this.items = items;
    this.totalCount = totalCount;
    this.playerSummary = playerSummary;
    this.hallStatistics = hallStatistics;
  }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof BattleRecordsPage)) return false;
    BattleRecordsPage o = (BattleRecordsPage) other;
    if (!GameUtils.valuesEqual(this.items, o.items)) return false;
    if (this.totalCount != o.totalCount) return false;
    if (!GameUtils.valuesEqual(this.playerSummary, o.playerSummary)) return false;
    if (!GameUtils.valuesEqual(this.hallStatistics, o.hallStatistics)) return false;
    return true;
  }

  @Override public int hashCode() {
    // items.hashCode() is called directly, so hashing needs a non-null items list. The two later
    // object fields add 0 when null.
    int result = items.hashCode() * 31;
    result = CommonUtils.hashInt(totalCount, result, 31);
    // With playerSummary and hallStatistics both null and r the value after hashInt, the result is
    // (r + 0) * 31 + 0, which is r * 31.
    result = (result + (playerSummary == null ? 0 : playerSummary.hashCode())) * 31;
    return result + (hallStatistics == null ? 0 : hallStatistics.hashCode());
  }

  @Override public String toString() {
    return "BattleRecordsPage(" +
      "items=" + items + ", " +
      "totalCount=" + totalCount + ", " +
      "playerSummary=" + playerSummary + ", " +
      "hallStatistics=" + hallStatistics +
      ")";
  }
}
