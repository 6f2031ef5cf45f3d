/*
 * Immutable holder of two bitmaps with value semantics: equals compares both fields through
 * GameUtils.valuesEqual, and hashCode combines the same two fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class ImagePair {
   public final Bitmap actionCue;
   public final Bitmap chiHeading;

   public ImagePair(Bitmap actionCue, Bitmap chiHeading) {
      this.actionCue = actionCue;
      this.chiHeading = chiHeading;
   }

   @Override
   public final String toString() {
      return "Images(actionCue=" + this.actionCue + ", chiHeading=" + this.chiHeading + ")";
   }

   @Override
   public final int hashCode() {
      // A null bitmap counts as 0, so the hash is 31 times the first field's hash plus the second
      // field's hash.
      int var1 = this.actionCue != null ? this.actionCue.hashCode() : 0;
      int var2 = this.chiHeading != null ? this.chiHeading.hashCode() : 0;
      return var1 * 31 + var2;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity returns true before any field is compared.
      if (this != other) {
         if (other instanceof ImagePair) {
            ImagePair var2 = (ImagePair)other;
            if (GameUtils.valuesEqual(this.actionCue, var2.actionCue) && GameUtils.valuesEqual(this.chiHeading, var2.chiHeading)) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }
}
