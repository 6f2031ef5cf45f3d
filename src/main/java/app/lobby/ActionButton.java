/*
 * Draws a lobby action button as a custom rounded shape with a gradient, outline strokes and its
 * label, instead of the normal TextView look. The constructor picks the fill and stroke colors and
 * the emphasized flag from the label. onSizeChanged rebuilds the paths and the gradient in a fixed
 * 74 by 40 design space, and onDraw scales that space to the view. onDraw relies on the gradient
 * built in onSizeChanged, and a disabled button is drawn faded through an extra layer.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.widget.TextView;

public final class ActionButton extends TextView {
   /**
    * Flag 1 turns on anti-aliasing; this one Paint is reused for every drawing step, so each step
    * sets the style, shader and color it needs.
    */
   public final Paint paint = new Paint(1);
   public final Path outlinePath = new Path();
   public final Path highlightPath = new Path();
   public final Path glossPath = new Path();
   public final Path bottomLinePath = new Path();
   public final String label;
   public final int strokeColor;
   public final int fillColor;
   /**
    * True exactly for the labels "提示", "出牌", "要不起" and "不要"; this keeps the gradient at full alpha
    * in onDraw.
    */
   public final boolean emphasized;
   public LinearGradient gradient;

   // Mixes the color toward white by the given fraction and applies the given alpha.
   public static int blendColor(float hsv, float alpha, int color) {
      // Each channel moves toward 255 by the fraction in hsv, and the alpha fraction is scaled to
      // 0..255; the casts truncate, so red 100 with hsv 0.5 gives 177 and alpha 0.56 gives 142.
      return Color.argb(
         (int) (alpha * 255.0F),
         (int) ((float) Color.red(color) + (float) (255 - Color.red(color)) * hsv),
         (int) ((float) Color.green(color) + (float) (255 - Color.green(color)) * hsv),
         (int) ((float) Color.blue(color) + (float) (255 - Color.blue(color)) * hsv)
      );
   }

   public ActionButton(Context context, String label) {
      super(context);
      this.label = label;
      // Unlisted labels fall through to the blue default fill.
      switch (label) {
         case "准备":
         case "出牌":
            fillColor = Color.rgb(219, 158, 62);
            break;
         case "包庄":
         case "确认":
            fillColor = Color.rgb(239, 91, 94);
            break;
         case "提示":
            fillColor = Color.rgb(20, 158, 150);
            break;
         case "不包":
            fillColor = Color.rgb(30, 191, 178);
            break;
         default:
            fillColor = Color.rgb(72, 131, 173);
      }
      // Only four labels get their own stroke color; all others reuse the fill color.
      switch (label) {
         case "不要":
         case "要不起":
            strokeColor = Color.rgb(62, 112, 154);
            break;
         case "提示":
            strokeColor = Color.rgb(16, 142, 132);
            break;
         case "出牌":
            strokeColor = Color.rgb(204, 145, 53);
            break;
         default:
            strokeColor = fillColor;
      }
      emphasized = GameUtils.valuesEqual(label, "提示")
         ? true
         : (
            GameUtils.valuesEqual(label, "出牌")
               ? true
               : (GameUtils.valuesEqual(label, "要不起") ? true : GameUtils.valuesEqual(label, "不要"))
         );
      // Without this the framework may skip onDraw, and clearing the background leaves only the
      // custom shape visible.
      this.setWillNotDraw(false);
      this.setBackground(null);
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Coordinates are in 74 by 40 design units and do not depend on w or h, so onDraw's scaling
      // fits them to any size.
      outlinePath.reset();
      outlinePath.moveTo(5.5249996F, 0.7F);
      outlinePath.lineTo(68.089005F, 0.7F);
      // The top-right corner is cut diagonally rather than rounded like the other three corners.
      outlinePath.quadTo(68.089005F + 2.0F, 0.7F, 68.089005F + 4.0F, 2.0F + 0.7F);
      outlinePath.lineTo(73.3F - 2.0F, 5.911F - 4.0F);
      outlinePath.quadTo(73.3F, 5.911F - 2.0F, 73.3F, 5.911F);
      outlinePath.lineTo(73.3F, 34.475F);
      outlinePath.quadTo(73.3F, 39.3F, 68.475006F, 39.3F);
      outlinePath.lineTo(5.5249996F, 39.3F);
      outlinePath.quadTo(0.7F, 39.3F, 0.7F, 34.475F);
      outlinePath.lineTo(0.7F, 5.5249996F);
      outlinePath.quadTo(0.7F, 0.7F, 5.5249996F, 0.7F);
      outlinePath.close();
      highlightPath.reset();
      highlightPath.moveTo(1.4F, 5.5249996F);
      highlightPath.quadTo(1.4F, 1.4F, 5.5249996F, 1.4F);
      highlightPath.lineTo(68.089005F, 1.4F);
      // Small closed triangle along the cut corner, filled later as a light gloss.
      glossPath.reset();
      glossPath.moveTo(67.589005F, 1.5F);
      glossPath.lineTo(68.089005F + 3.0F, 2.0F + 0.7F);
      glossPath.lineTo(73.3F - 1.0F, 5.911F);
      glossPath.lineTo(68.089005F + 3.0F, 5.0F + 0.7F);
      glossPath.close();
      bottomLinePath.reset();
      bottomLinePath.moveTo(5.5249996F, 38.5F);
      bottomLinePath.lineTo(68.475006F, 38.5F);
      int[] colors;
      // The emphasized labels take their gradient from the stroke color; the others take it from
      // the fill color with their own mix and alpha values.
      switch (label) {
         case "不要":
         case "要不起":
         case "提示":
         case "出牌":
            colors = new int[]{
               blendColor(0.42F, 0.56F, strokeColor),
               blendColor(0.0F, 0.42F, strokeColor),
               blendColor(0.0F, 0.62F, strokeColor)
            };
            break;
         case "不包":
            colors = new int[]{
               blendColor(0.52F, 0.72F, fillColor),
               blendColor(0.04F, 0.62F, fillColor),
               blendColor(0.0F, 0.78F, fillColor)
            };
            break;
         case "包庄":
         case "确认":
            colors = new int[]{
               blendColor(0.48F, 0.76F, fillColor),
               blendColor(0.06F, 0.7F, fillColor),
               blendColor(0.0F, 0.82F, fillColor)
            };
            break;
         default:
            colors = new int[]{
               blendColor(0.64F, 0.4F, fillColor),
               blendColor(0.0F, 0.2F, fillColor),
               blendColor(0.0F, 0.45F, fillColor)
            };
      }

      // Runs from the top to the bottom edge of the outline, with stops at 0, 0.58 and 1; CLAMP
      // repeats the end colors outside that range.
      gradient = new LinearGradient(0.0F, 0.7F, 0.0F, 39.3F, colors, new float[]{0.0F, 0.58F, 1.0F}, Shader.TileMode.CLAMP);
   }

   @Override
   public final void onDraw(Canvas canvas) {
      GameUtils.checkParameterNotNull(canvas, "canvas");
      canvas.save();
      // The 4% offset and the 0.92 scale leave the shape in the middle 92% of the view; for 200 by
      // 100 px the offset is 8 by 4 and the scale about 2.49 by 2.3, so 74 units span 184 px.
      canvas.translate((float) this.getWidth() * 0.04F, (float) this.getHeight() * 0.04F);
      float sx = (float) this.getWidth() / 74.0F * 0.92F;
      float sy = (float) this.getHeight() / 40.0F * 0.92F;
      canvas.scale(sx, sy);
      // A disabled button is drawn into a layer at alpha 107 of 255, which fades everything drawn
      // until the matching restore.
      boolean pushedDisabledLayer = !this.isEnabled();
      if (pushedDisabledLayer) {
         canvas.saveLayerAlpha(0.0F, 0.0F, 74.0F, 40.0F, 107);
      }

      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setShader(null);
      // Dark base color at alpha 92, tinted red for "包庄" and "确认" and blue-green otherwise.
      int shadowColor = Color.argb(
         92,
         GameUtils.valuesEqual(this.label, "包庄") || GameUtils.valuesEqual(this.label, "确认") ? 45 : 6,
         GameUtils.valuesEqual(this.label, "包庄") || GameUtils.valuesEqual(this.label, "确认") ? 16 : 31,
         GameUtils.valuesEqual(this.label, "包庄") || GameUtils.valuesEqual(this.label, "确认") ? 22 : 36
      );
      this.paint.setColor(shadowColor);
      canvas.save();
      // Clipping to the outline limits drawPaint to the button shape; the clip is undone before
      // the strokes so they are not cut in half.
      canvas.clipPath(this.outlinePath);
      canvas.drawPaint(this.paint);
      // For any other label the paint keeps alpha 92, so the gradient is drawn faint over the base
      // color.
      if (GameUtils.valuesEqual(this.label, "包庄") || GameUtils.valuesEqual(this.label, "确认") || GameUtils.valuesEqual(this.label, "不包") || this.emphasized) {
         this.paint.setAlpha(255);
      }

      this.paint.setShader(this.gradient);
      canvas.drawPaint(this.paint);
      this.paint.setShader(null);
      // The dark press overlay appears only while the button is enabled.
      if (this.isPressed() && this.isEnabled()) {
         this.paint.setColor(Color.argb(23, 0, 0, 0));
         canvas.drawPaint(this.paint);
      }

      canvas.restore();
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(0.9F);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint.setStrokeJoin(Paint.Join.ROUND);
      this.paint.setColor(this.blendColor(0.65F, 0.56F, this.fillColor));
      canvas.drawPath(this.outlinePath, this.paint);
      this.paint.setStrokeWidth(0.85F);
      this.paint.setColor(this.blendColor(0.91F, 0.75F, this.fillColor));
      canvas.drawPath(this.highlightPath, this.paint);
      this.paint.setColor(this.blendColor(0.6F, 0.55F, this.fillColor));
      canvas.drawPath(this.bottomLinePath, this.paint);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(Color.argb(209, 255, 247, 224));
      canvas.drawPath(this.glossPath, this.paint);
      // Labels longer than two characters use 21.2 units instead of 24 so that they fit the
      // 74-unit width.
      float fontSize = 40.0F * (this.label.length() > 2 ? 0.53F : 0.6F);
      Typography typography = Typography.INSTANCE;
      Context typefaceContext = this.getContext();
      GameUtils.checkNotNullExpression(typefaceContext, "getContext(...)");
      this.paint.setTypeface(typography.getTitleTypeface(typefaceContext));
      this.paint.setTextSize(fontSize);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setColor(Color.rgb(255, 237, 199));
      float baselineY = 18.2F;
      Typography baselineTypography = Typography.INSTANCE;
      Context baselineContext = this.getContext();
      GameUtils.checkNotNullExpression(baselineContext, "getContext(...)");
      baselineY += baselineTypography.getBaselineOffset(baselineContext, fontSize, true);
      // With center alignment, x 37 is the middle of the 74-unit width; super.onDraw is never
      // called, so the label is drawn only here.
      canvas.drawText(this.label, 37.0F, baselineY, this.paint);
      // This pops the disabled layer first, so the final restore undoes the translate and scale
      // from the start of onDraw.
      if (pushedDisabledLayer) {
         canvas.restore();
      }

      canvas.restore();
   }
}
