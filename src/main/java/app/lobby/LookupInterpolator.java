/*
 * Animation curve defined by a table of values at evenly spaced points on 0 to 1; inputs at or
 * beyond the ends clamp to 0 and 1, and in between the output blends two neighbouring table
 * entries.
 */
package app.lobby;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
   public final float[] keyValues;
   public final float stepSize;

   @Override
   public final float getInterpolation(float t) {
      if (t >= 1.0F) {
         return 1.0F;
      } else if (t <= 0.0F) {
         return 0.0F;
      } else {
         int i = (int)(t * (float)(this.keyValues.length - 1));
         // Guards i + 1 against running past the table when rounding pushes the index onto the
         // last key.
         if (i >= this.keyValues.length - 1) {
            i = this.keyValues.length - 2;
         }

         float factor = InlineHelpers.stepFraction(i, this.stepSize, t, this.stepSize);
         float start = this.keyValues[i];
         return InlineHelpers.lerp(this.keyValues[i + 1], start, factor, start);
      }
   }

   public LookupInterpolator(float[] keyValues) {
      this.keyValues = keyValues;
      this.stepSize = 1.0F / (float)(this.keyValues.length - 1);
   }
}
