/*
 * Immutable record of one replayed chat line, holding its id, seat, text and duration, compared
 * field by field.
 */
package app.lobby;

/**
 * 聊天紀錄
 * @param text 內容
 * @param duration 持續時間
 */
 public final class ReplayChat {
 public final String id;
 public final int seat;
 public final String text;
 public final double duration;

   public ReplayChat(String id, int seat, String text, double duration) {
      this.id = id;
      this.seat = seat;
      this.text = text;
      this.duration = duration;
   }
   
   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ReplayChat)) {
         return false;
      } else {
         ReplayChat other2 = (ReplayChat)other;
         // Double.compare treats NaN as equal to itself and separates 0.0 from -0.0, unlike ==.
         return GameUtils.valuesEqual(this.id, other2.id) && this.seat == other2.seat && GameUtils.valuesEqual(this.text, other2.text) && Double.compare(this.duration, other2.duration) == 0;
      }
   }
   
   @Override
   public final int hashCode() {
      // Starts from id's hash times 31, folds in seat and text through DataClassUtils with
      // multiplier 31, then adds the duration hash; a null id makes id.hashCode() throw
      // NullPointerException.
      int hash = this.id.hashCode() * 31;
      hash = DataClassUtils.combineInt(this.seat, hash, 31);
      hash = DataClassUtils.combineHash(this.text, hash, 31);
      return Double.hashCode(this.duration) + hash;
   }
   
   @Override
   public final String toString() {
      return "ReplayChat(id=" + this.id + ", seat=" + this.seat + ", text=" + this.text + ", duration=" + this.duration + ")";
   }
}
