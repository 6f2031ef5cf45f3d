/*
 * Holds an image's fit mode, focus point and zoom as an immutable value whose equality, hash and
 * text cover all four fields.
 */
package app.lobby;

public final class MessageImageStyle {
   public final String fit;
   public final float focusX;
   public final float focusY;
   public final float zoom;

   // Bit 0 of defaults selects the "cover" fit instead of the given one.
   public MessageImageStyle(int defaults, String fit) {
      // Focus starts centred at 50.0 on both axes and zoom at 1.0; for example defaults 1 with fit
      // "contain" gives cover, 50, 50, 1.
      this((defaults & 1) != 0 ? "cover" : fit, 50.0F, 50.0F, 1.0F);
   }

   public MessageImageStyle(String fit, float focusX, float focusY, float zoom) {
      // fit must be non-null, since hashCode calls fit.hashCode directly.
      CommonUtils2.checkParameterNotNull(fit, "fit");
      this.fit = fit;
      this.focusX = focusX;
      this.focusY = focusY;
      this.zoom = zoom;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MessageImageStyle)) {
         return false;
      } else {
         MessageImageStyle style = (MessageImageStyle)other;
         if (!CommonUtils2.valuesEqual(this.fit, style.fit)) {
            return false;
         } else if (Float.compare(this.focusX, style.focusX) != 0) {
            return false;
         } else if (Float.compare(this.focusY, style.focusY) != 0) {
            return false;
         } else {
            return Float.compare(this.zoom, style.zoom) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in the same order equals compares them, so equal styles hash alike.
      int hash = this.fit.hashCode();
      hash = StringUtils.hashFloat(this.focusX, hash * 31, 31);
      hash = StringUtils.hashFloat(this.focusY, hash, 31);
      return Float.hashCode(this.zoom) + hash;
   }

   @Override
   public final String toString() {
      return "MessageImageStyle(fit=" + this.fit + ", focusX=" + this.focusX + ", focusY=" + this.focusY + ", zoom=" + this.zoom + ")";
   }
}
