/*
 * Holds a reusable Path, four Paint objects and precomputed colors for drawing a shadow, all built
 * once in the constructor.
 */
package app.lobby;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
   public static final int[] gradientColors;
   public static final float[] gradientPositions;
   public static final int[] cornerColors;
   public static final float[] cornerPositions;
   public final Path path = new Path();
   public final Paint blurPaint;
   public final Paint clearPaint;
   public final Paint spotPaint;
   public final Paint ambientPaint;
   public final int ambientColor;
   public final int spotColor;
   public final int outlineColor;

   static {
      // The color arrays start all zero and pair with the position arrays by index: three stops
      // for gradientColors and four for cornerColors.
      gradientColors = new int[3];
      gradientPositions = new float[]{0.0F, 0.5F, 1.0F};
      cornerColors = new int[4];
      cornerPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   }

   public ShadowPainter() {
      super();
      this.clearPaint = new Paint();
      this.ambientPaint = new Paint();
      // All three colors start from opaque black, 0xFF000000, with alpha arguments 68, 20 and 0.
      this.ambientColor = ColorConverter.setAlpha(-16777216, 68);
      this.spotColor = ColorConverter.setAlpha(-16777216, 20);
      this.outlineColor = ColorConverter.setAlpha(-16777216, 0);
      this.ambientPaint.setColor(this.ambientColor);
      this.clearPaint.setColor(0);
      // Flag 4 is Paint.DITHER_FLAG, and spotPaint is copied from this paint, so it shares the
      // flag and fill style.
      this.blurPaint = new Paint(4);
      this.blurPaint.setStyle(Paint.Style.FILL);
      this.spotPaint = new Paint(this.blurPaint);
   }
}
