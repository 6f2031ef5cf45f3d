/*
 * Value type pairing a claimed card with a list of groups. getOtherCards returns the flattened
 * groups minus one copy of the claimed card.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class ChiOption {
   public final int claimedCard;
   public final List groups;

   public ChiOption(int claimedCard, List groups) {
      this.claimedCard = claimedCard;
      this.groups = groups;
   }

   public final ArrayList getOtherCards() {
      ArrayList cards = ListConversions.toArrayList(ListFlattening.flatten(this.groups));
      // Boxing selects remove(Object), which drops only the first equal element rather than
      // treating the card as an index. For flattened [3, 4, 5, 4] and claimedCard 4, the result is
      // [3, 5, 4].
      cards.remove(Integer.valueOf(this.claimedCard));
      return cards;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChiOption)) {
         return false;
      } else {
         ChiOption option = (ChiOption)other;
         if (this.claimedCard != option.claimedCard) {
            return false;
         } else {
            return GameUtils.valuesEqual(this.groups, option.groups);
         }
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.claimedCard) * 31 + this.groups.hashCode();
   }

   @Override
   public final String toString() {
      return "ChiOption(claimedCard=" + this.claimedCard + ", groups=" + this.groups + ')';
   }
}
