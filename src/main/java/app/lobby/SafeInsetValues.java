/*
 * Immutable triple of left, right and bottom inset values, with field-wise equality, a 31-based
 * hash and a readable toString.
 */
package app.lobby;

public final class SafeInsetValues {
   public final int left;
   public final int right;
   public final int bottom;
   
   public SafeInsetValues(int left, int right, int bottom) {
      this.left = left;
      this.right = right;
      this.bottom = bottom;
   }
   
   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof SafeInsetValues)) {
         return false;
      } else {
         SafeInsetValues other2 = (SafeInsetValues)other;
         if(this.left != other2.left) {
            return false;
         } else if(this.right != other2.right) {
            return false;
         } else {
            return this.bottom == other2.bottom;
         }
      }
   }
   
   @Override
   public final int hashCode() {
      // Integer.hashCode returns the int itself, so left * 31 is folded with right by combineInt
      // and bottom is added last.
      int hash = Integer.hashCode(this.left) * 31;
      hash = DataClassUtils.combineInt(this.right, hash, 31);
      return Integer.hashCode(this.bottom) + hash;
   }
   
   @Override
   public final String toString() {
      StringBuilder sb =  new StringBuilder("SafeInsetValues(left=").append(this.left).append(", right=").append(this.right)
         .append(", bottom=");
      // closeToString appends bottom and the closing ")" to the partly built text.
      return DataClassUtils.closeToString(sb, this.bottom, ")");
   }
}
