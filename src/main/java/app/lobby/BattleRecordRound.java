/*
 * Immutable record of one round: its number, a score map, an optional replay flag with a reason,
 * and a score detail string. equals, hashCode and toString all read the same five fields, so
 * rounds with matching values compare and hash alike.
 */
package app.lobby;

import java.util.Map;

public final class BattleRecordRound {
   public final int number;
   public final Map scores;
   public final Boolean replayAvailable;
   public final String replayReason;
   public final String scoreDetail;

   public BattleRecordRound(int number, Map scores, Boolean replayAvailable, String replayReason, String scoreDetail) {
      this.number = number;
      this.scores = scores;
      this.replayAvailable = replayAvailable;
      this.replayReason = replayReason;
      this.scoreDetail = scoreDetail;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BattleRecordRound)) {
         return false;
      } else {
         BattleRecordRound round = (BattleRecordRound)other;
         // The int number is compared directly first. The other fields go through
         // GameUtils.valuesEqual in declaration order, and the first mismatch returns false.
         if (this.number != round.number) {
            return false;
         } else if (!GameUtils.valuesEqual(this.scores, round.scores)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.replayAvailable, round.replayAvailable)) {
            return false;
         } else if (!GameUtils.valuesEqual(this.replayReason, round.replayReason)) {
            return false;
         } else {
            return GameUtils.valuesEqual(this.scoreDetail, round.scoreDetail);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field is added in declaration order and the running sum multiplied by 31. The three
      // nullable Boolean and String fields add 0 when null.
      int hash = Integer.hashCode(this.number) * 31;
      hash = (this.scores.hashCode() + hash) * 31;
      hash = (hash + (this.replayAvailable == null ? 0 : this.replayAvailable.hashCode())) * 31;
      hash = (hash + (this.replayReason == null ? 0 : this.replayReason.hashCode())) * 31;
      return hash + (this.scoreDetail != null ? this.scoreDetail.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "BattleRecordRound(number=" + this.number + ", scores=" + this.scores + ", replayAvailable=" + this.replayAvailable + ", replayReason=" + this.replayReason + ", scoreDetail=" + this.scoreDetail + ')';
   }
}
