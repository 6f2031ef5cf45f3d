/*
 * Draws a tab shape or an icon whose geometry depends on the NavTarget given at construction,
 * scaling a fixed design box of width by height units onto the bounds. TAB, REPLAY and DATE get a
 * notched gradient outline, a dashed separator on all but DATE, and a dark glyph on REPLAY. BACK
 * draws the VectorArt.ICONS paths fitted into a 190 by 63 frame. Any other kind draws layered body
 * and side shapes plus a mirrored mark. All paths are built once in the constructor, and one Paint
 * is reconfigured for each layer.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class TabIconDrawable extends Drawable {
   public static final int CREAM = Color.rgb(253, 248, 235);
   public static final int DARK_BROWN = Color.rgb(86, 40, 13);
   public static final int DEEP_BROWN = Color.rgb(62, 37, 22);
   public static final int GOLD = Color.rgb(201, 149, 65);
   /** The colour a tab is painted in before any state tints it: the cream body. */
   public static final int BASE_TINT = CREAM;
   public final DashPathEffect dashEffect;
   /**
    * height and width are design-space units, and draw scales them to the actual bounds.
    */
   public final float height;
   public final Path highlightPath;
   public final LinearGradient gradient;
   public final NavTarget kind;
   public final Path sidePath;
   public final Paint paint;
   public final Path markPath;
   /**
    * The x position of the notch and the dashed separator: 120 for TAB, 40 for every other kind.
    */
   public final float separatorX;
   public final Path shapePath;
   public final Path bodyPath;
   public final float width;
   /**
    * This alpha is applied to every layer through setFillColor. It starts at 255 and changes only
    * through setAlpha.
    */
   public int alpha;

   public TabIconDrawable(NavTarget kind) {
      super();
      this.kind = kind;
      float width;
      // Width depends on the enum position of the target
      switch (kind.ordinal()) {
         // Ordinal 0 gets 136 units, ordinal 4 gets 78 and every other kind gets 110, so
         // reordering NavTarget changes these widths.
         case 0: {
            width = 136.0F;
            break;
         }
         case 4: {
            width = 78.0F;
            break;
         }
         default: {
            width = 110.0F;
         }
      }

      this.width = width;
      float height;
      if (kind == NavTarget.TAB) {
         height = 34.0F;
      } else {
         height = 36.0F;
      }

      this.height = height;
      float separatorX;
      if (kind == NavTarget.TAB) {
         separatorX = 120.0F;
      } else {
         separatorX = 40.0F;
      }

      this.separatorX = separatorX;
      this.paint = new Paint(1);
      // The gradient runs diagonally across the design box from the lighter gold to the darker
      // one, and draw installs it only for the tab kinds.
      LinearGradient gradient = new LinearGradient(0.0F, 0.0F, width, height, Color.rgb(252, 224, 163), Color.rgb(242, 204, 130), Shader.TileMode.CLAMP);
      this.gradient = gradient;
      this.dashEffect = new DashPathEffect(new float[]{1.3F, 2.3F}, 0.0F);
      Path shape = new Path();
      // The edges sit 0.6 units inside the box, so the 0.8-wide outline stroke, 0.4 on each side,
      // stays within the bounds.
      float right = width - 0.6F;
      float bottom = height - 0.6F;
      float middle = height / 2.0F;
      float radius = 4.3F;
      if (kind == NavTarget.TAB) {
         radius = 6.0F;
      }

      shape.moveTo(4.0F, 0.6F);
      // DATE has no separator, so its top and bottom edges skip the small dip at separatorX.
      if (kind != NavTarget.DATE) {
         shape.lineTo(separatorX - 1.3F, 0.6F);
         shape.quadTo(separatorX, 3.1999998F, separatorX + 1.3F, 0.6F);
      }

      shape.lineTo(right - 3.4F, 0.6F);
      shape.quadTo(right - 3.4F, 4.0F, right, 4.0F);
      shape.lineTo(right, middle - radius);
      // Sweeping -180 degrees from the top turns inward and cuts a semicircular notch into the
      // right edge, centred at middle. For TAB, with height 34 and radius 6, it spans y 11 to 23.
      shape.arcTo(right - radius, middle - radius, right + radius, middle + radius, -90.0F, -180.0F, false);
      shape.lineTo(right, bottom - 3.4F);
      shape.quadTo(right - 3.4F, bottom - 3.4F, right - 3.4F, bottom);
      if (kind != NavTarget.DATE) {
         shape.lineTo(separatorX + 1.3F, bottom);
         shape.quadTo(separatorX, bottom - 2.6F, separatorX - 1.3F, bottom);
      }

      shape.lineTo(4.0F, bottom);
      shape.quadTo(4.0F, bottom - 3.4F, 0.6F, bottom - 3.4F);
      shape.lineTo(0.6F, middle + radius);
      // The left notch mirrors the right one, starting at the bottom of the circle and sweeping
      // inward to the top.
      shape.arcTo(0.6F - radius, middle - radius, 0.6F + radius, middle + radius, 90.0F, -180.0F, false);
      shape.lineTo(0.6F, 4.0F);
      shape.quadTo(4.0F, 4.0F, 4.0F, 0.6F);
      shape.close();
      this.shapePath = shape;
      this.alpha = 255;
      Path highlight = new Path();
      // EVEN_ODD makes overlapping shapes cut holes, so the small circles inside each cluster
      // appear as gaps.
      highlight.setFillType(Path.FillType.EVEN_ODD);
      addDotCluster(highlight, 16.0F, 13.0F, 4.5F);
      addDotCluster(highlight, 25.4F, 11.2F, 5.5F);
      highlight.addRoundRect(12.5F, 17.5F, 28.5F, 25.3F, 1.5F, 1.5F, Path.Direction.CW);
      highlight.addRoundRect(14.0F, 26.4F, 28.0F, 28.3F, 0.8F, 0.8F, Path.Direction.CW);
      highlight.moveTo(28.5F, 20.0F);
      highlight.lineTo(34.0F, 17.8F);
      highlight.lineTo(34.0F, 24.8F);
      highlight.lineTo(28.5F, 22.6F);
      highlight.close();
      this.highlightPath = highlight;
      // The body, side and mark paths share a separate design space and are drawn only for kinds
      // other than TAB, REPLAY, DATE and BACK.
      Path body = Easing.lineSegment(19.0F, 7.0F, 48.0F, 6.5F);
      body.lineTo(49.0F, 30.0F);
      body.lineTo(19.0F, 31.0F);
      body.close();
      this.bodyPath = body;
      Path side = Easing.lineSegment(9.0F, 23.0F, 20.0F, 3.5F);
      side.lineTo(47.0F, 8.0F);
      side.lineTo(42.5F, 31.5F);
      side.close();
      this.sidePath = side;
      Path mark = Easing.lineSegment(22.0F, 15.0F, 29.0F, 10.3F);
      mark.lineTo(29.0F, 13.6F);
      mark.quadTo(40.5F, 14.0F, 36.5F, 24.8F);
      mark.quadTo(36.0F, 18.3F, 29.0F, 18.0F);
      mark.lineTo(29.0F, 21.0F);
      mark.close();
      this.markPath = mark;
   }

   // A circle surrounded by four smaller circles
   public static final void addDotCluster(Path path, float centerX, float centerY, float radius) {
      path.addCircle(centerX, centerY, radius, Path.Direction.CW);

      for (int index = 0; index < 4; index++) {
         // Angles step by a quarter turn starting at 0.45 radians. Each small circle sits 0.48 of
         // the radius from the centre and is 0.22 of its size, so radius 5 puts the dots 2.4 away
         // with radius 1.1.
         double angle = index * 3.141592653589793 / 2 + 0.45;
         float offset = 0.48F * radius;
         path.addCircle((float)Math.cos(angle) * offset + centerX, offset * (float)Math.sin(angle) + centerY, 0.22F * radius, Path.Direction.CW);
      }
   }

   public final void setFillColor(int color) {
      Paint paint = this.paint;
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(color);
      // Alpha is applied after setColor because setColor replaces the paint alpha with the
      // colour's own.
      paint.setAlpha(this.alpha);
   }

   public final void setStrokeColor(int color, float strokeWidth) {
      // It calls setFillColor first so that colour and alpha are set, then switches the paint to a
      // stroke with round joins and caps.
      this.setFillColor(color);
      Paint paint = this.paint;
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(strokeWidth);
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
   }

   public final void draw(Canvas canvas) {
      GameUtils.checkParameterNotNull(canvas, "canvas");
      int saveCount = canvas.save();
      // Translating and then scaling maps design units onto the bounds. The two axes scale
      // independently, so bounds with a different aspect ratio stretch the shape.
      canvas.translate(this.getBounds().left, this.getBounds().top);
      canvas.scale(this.getBounds().width() / this.width, this.getBounds().height() / this.height);
      if (this.kind != NavTarget.TAB && this.kind != NavTarget.REPLAY && this.kind != NavTarget.DATE) {
         if (this.kind == NavTarget.BACK) {
            ColoredPath[] icons = VectorArt.ICONS;
            int alpha = this.alpha;
            Paint paint = this.paint;
            GameUtils.checkParameterNotNull(paint, "paint");
            int innerSaveCount = canvas.save();
            // BACK art is scaled uniformly by the smaller ratio, and centerOffset centres the
            // leftover space. For example, a 110 by 36 box gives min(0.579, 0.571) = 0.571, so the
            // height fits exactly.
            float scale = Math.min(this.width / 190.0F, this.height / 63.0F);
            canvas.translate(ScaleMath.centerOffset(scale, 190.0F, this.width, 2.0F), ScaleMath.centerOffset(scale, 63.0F, this.height, 2.0F));
            canvas.scale(scale, scale);
            paint.setStyle(Paint.Style.FILL);

            for (ColoredPath icon : icons) {
               paint.setColor(icon.color);
               // Setting the alpha again after each setColor keeps the drawable's alpha on every
               // icon layer.
               paint.setAlpha(alpha);
               canvas.drawPath((Path)icon.path, paint);
            }

            canvas.restoreToCount(innerSaveCount);
         } else {
            int outlineColor = Color.rgb(138, 84, 36);
            float strokeWidth = 0.9F;
            this.setFillColor(Color.rgb(232, 184, 107));
            canvas.drawPath(this.bodyPath, this.paint);
            this.setStrokeColor(outlineColor, strokeWidth);
            canvas.drawPath(this.bodyPath, this.paint);
            this.setFillColor(Color.rgb(247, 209, 138));
            canvas.drawPath(this.sidePath, this.paint);
            this.setStrokeColor(outlineColor, 1.0F);
            canvas.drawPath(this.sidePath, this.paint);
            // This mirrors about x = 29.5 so markPath is drawn flipped. It runs after the body and
            // side are drawn, and the flip stays in effect until the final restore.
            canvas.scale(-1.0F, 1.0F, 29.5F, 0.0F);
            this.setFillColor(DARK_BROWN);
            canvas.drawPath(this.markPath, this.paint);
         }
      } else {
         this.setFillColor(-1);
         // setFillColor(-1) sets white with the current alpha. The shader then supplies the
         // colour, while the paint alpha still applies.
         this.paint.setShader((Shader)this.gradient);
         canvas.drawPath(this.shapePath, this.paint);
         // The shader must be cleared before the outline is drawn, or the stroke would use the
         // gradient.
         this.paint.setShader((Shader)null);
         this.setStrokeColor(Color.rgb(209, 153, 71), 0.8F);
         canvas.drawPath(this.shapePath, this.paint);
         if (this.kind != NavTarget.DATE) {
            float separator = this.separatorX;
            this.setStrokeColor(DARK_BROWN, 0.9F);
            // The dashed separator uses 65% of the current alpha, so 255 becomes 165.
            this.paint.setAlpha((int)((float)this.alpha * 0.65F));
            this.paint.setPathEffect((PathEffect)this.dashEffect);
            canvas.drawLine(separator, 4.0F, separator, this.height - 4.0F, this.paint);
            // Clearing the path effect keeps the REPLAY glyph and later draws on this shared paint
            // solid.
            this.paint.setPathEffect((PathEffect)null);
         }

         if (this.kind == NavTarget.REPLAY) {
            this.setFillColor(DARK_BROWN);
            canvas.drawPath(this.highlightPath, this.paint);
         }
      }

      // Restoring to the first save also undoes the mirror and any nested transforms.
      canvas.restoreToCount(saveCount);
   }

   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT, which fits the variable alpha and the antialiased edges.
      return -3;
   }

   public final void setAlpha(int alpha) {
      // The alpha is stored rather than set on the paint, because every layer resets the paint
      // alpha through setFillColor.
      this.alpha = alpha;
      this.invalidateSelf();
   }

   public final void setColorFilter(ColorFilter filter) {
      // The filter stays on the shared paint, so it affects every layer of later draws.
      this.paint.setColorFilter(filter);
      this.invalidateSelf();
   }
}
