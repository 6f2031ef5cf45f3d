/*
 * Immutable key made of a card number, a width and a height, with equality over all three ints.
 */
package app.lobby;

public final class SettlementKey {
   public final int card;
   public final int width;
   public final int height;

   public SettlementKey(int card, int width, int height) {
      this.card = card;
      this.width = width;
      this.height = height;
   }

   @Override
   public final boolean equals(Object other) {
      // result starts true and is cleared by the first field that differs. Only keys matching in
      // card, width and height compare equal.
      boolean result = true;
      if (this == other) {
         return true;
      } else if (other instanceof SettlementKey) {
         SettlementKey key = (SettlementKey)other;
         if (this.card != key.card) {
            result = false;
         } else if (this.width != key.width) {
            result = false;
         } else if (this.height != key.height) {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Reads the same three fields that equals compares: card times 31, combined with width
      // through DataClassSupport.hashStep, plus height.
      int hash = Integer.hashCode(this.card) * 31;
      int combined = DataClassSupport.hashStep(this.width, hash, 31);
      return Integer.hashCode(this.height) + combined;
   }

   @Override
   public final String toString() {
      return "SettlementKey(card=" + this.card + ", width=" + this.width + ", height=" + this.height + ')';
   }
}
