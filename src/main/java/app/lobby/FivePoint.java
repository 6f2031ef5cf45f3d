/*
 * Immutable value of x, y, depth and facing floats, with field-wise equality, a matching hash and
 * a readable string form.
 */
package app.lobby;

public final class FivePoint {
   public final float facing;
   public final float x;
   public final float y;
   public final float depth;

   /**
    * Arguments come in the order x, y, depth, facing, which differs from the order the fields are
    * declared.
    */
   public FivePoint(float x, float y, float depth, float facing) {
      this.x = x;
      this.y = y;
      this.depth = depth;
      this.facing = facing;
   }

   /**
    * Float.compare is used instead of ==, so NaN equals NaN and 0.0F differs from -0.0F, which
    * keeps equality consistent with Float.hashCode.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FivePoint)) {
         return false;
      } else {
         FivePoint point = (FivePoint) other;
         if (Float.compare(this.x, point.x) != 0) {
            return false;
         } else if (Float.compare(this.y, point.y) != 0) {
            return false;
         } else if (Float.compare(this.depth, point.depth) != 0) {
            return false;
         } else {
            return Float.compare(this.facing, point.facing) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = Float.hashCode(this.x);
      // Fields are folded in the order x, y, depth, facing, the same order equals compares them,
      // starting from the x hash times 31.
      return Float.hashCode(this.facing) + CommonUtils.hashFloat(this.depth, CommonUtils.hashFloat(this.y, hash * 31, 31), 31);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FivePoint(x=");
      builder.append(this.x);
      builder.append(", y=");
      builder.append(this.y);
      builder.append(", depth=");
      builder.append(this.depth);
      builder.append(", facing=");
      builder.append(this.facing);
      builder.append(')');
      return builder.toString();
   }
}
