/*
 * Value pair of a glyph bitmap and its pixels-per-unit scale, with equality and hashing over both
 * fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class GlyphInk {
  public final Bitmap bitmap;
   public final float pixelsPerUnit;
   
   public GlyphInk(Bitmap bitmap, float pixelsPerUnit) {
      this.bitmap = bitmap;
      this.pixelsPerUnit = pixelsPerUnit;
   }
   
   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof GlyphInk)) {
         return false;
      } else {
         GlyphInk other2 = (GlyphInk)other;
         // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which plain == would
         // not.
         return GameUtils.valuesEqual(this.bitmap, other2.bitmap) && Float.compare(this.pixelsPerUnit, other2.pixelsPerUnit) == 0;
      }
   }
   
   @Override
   public final int hashCode() {
      return this.bitmap.hashCode() * 31 + Float.hashCode(this.pixelsPerUnit);
   }
   
   @Override
   public final String toString() {
      return "GlyphInk(bitmap=" + this.bitmap + ", pixelsPerUnit=" + this.pixelsPerUnit + ")";
   }
}
