/*
 * Immutable value for one player's record count, net score and an optional net value in tenths,
 * with equality, hash and text form built from all four fields.
 */
package app.lobby;

public final class BattleRecordsPlayerSummary {
  public final BattleRecordPlayer player;
  public final int recordCount;
  public final int netScore;
  /**
   * Nullable; a null value matches only another null in equals and adds 0 to the hash.
   */
  public final Long gameNetTenths;

  public BattleRecordsPlayerSummary(
      BattleRecordPlayer player,
      int recordCount,
      int netScore,
      Long gameNetTenths) {
    // player must be non-null because hashCode calls player.hashCode() directly.
    GameUtils.checkParameterNotNull(player, "player");
    this.player = player;
    this.recordCount = recordCount;
    this.netScore = netScore;
    this.gameNetTenths = gameNetTenths;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof BattleRecordsPlayerSummary)) {
      return false;
    }
    BattleRecordsPlayerSummary battleRecordsPlayerSummary = (BattleRecordsPlayerSummary) obj;
    if (!GameUtils.valuesEqual(this.player, battleRecordsPlayerSummary.player)) {
      return false;
    }
    if (this.recordCount != battleRecordsPlayerSummary.recordCount) {
      return false;
    }
    if (this.netScore != battleRecordsPlayerSummary.netScore) {
      return false;
    }
    return GameUtils.valuesEqual(this.gameNetTenths, battleRecordsPlayerSummary.gameNetTenths);
  }

  public final int hashCode() {
    // The hash starts from player.hashCode() * 31, then folds in recordCount and then netScore
    // through CommonUtils.hashInt with multiplier 31; gameNetTenths' hash is added last.
    int i = CommonUtils.hashInt(this.recordCount, this.player.hashCode() * 31, 31);
    int i2 = CommonUtils.hashInt(this.netScore, i, 31);
    Long l = this.gameNetTenths;
    return i2 + (l == null ? 0 : l.hashCode());
  }

  public final String toString() {
    return "BattleRecordsPlayerSummary(player="
        + this.player
        + ", recordCount="
        + this.recordCount
        + ", netScore="
        + this.netScore
        + ", gameNetTenths="
        + this.gameNetTenths
        + ")";
  }
}
