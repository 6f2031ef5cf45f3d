/*
 * Immutable tint color with phase and strength values, compared and hashed by value.
 */
package app.lobby;

public final class TintStyle {
   public final int tint;
   public final double phase;
   public final double strength;

   public TintStyle(int tint, double phase, double strength) {
      super();
      this.tint = tint;
      this.phase = phase;
      this.strength = strength;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TintStyle)) {
         return false;
      } else {
         TintStyle that = (TintStyle)other;
         if (this.tint != that.tint) {
            return false;
         } else if (Double.compare(this.phase, that.phase) != 0) {
            return false;
         } else {
            return Double.compare(this.strength, that.strength) == 0;
         }
      }
   }

   public final int hashCode() {
      return Double.hashCode(this.strength) + (Double.hashCode(this.phase) + Integer.hashCode(this.tint) * 31) * 31;
   }

   public final String toString() {
      return "Style(tint=" + this.tint + ", phase=" + this.phase + ", strength=" + this.strength + ")";
   }
}
