/*
 * Draws a two-button dock onto a canvas: an exit button on the left and, on the right, a ready
 * button textured from a cropped region of a dock bitmap. Each draw call reads the clock and
 * retargets two spring curves from the active state string. It may then draw drifting particles
 * plus a looping glow, sweep and shine on the ready button, before laying out an icon, a divider
 * and a label for each button. Both buttons share bitmapPaint, which is reset or restyled before
 * each use, and drawGlow uses it too. draw reports whether another frame is needed, so the caller
 * can keep redrawing while animations run.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.obnevio.chesslobby.online.R;

public final class ReadyDockRenderer {
   public final Drawable readyIcon;
   public final Drawable revertIcon;
   public final int darkColor;
   public final Bitmap dockBitmap;
   public final Rect sourceRect;
   public final int lightColor;
   public final Paint bitmapPaint;
   public final Paint textPaint;
   public final SpringCurve readyAnimation;
   public final SpringCurve exitAnimation;

   /**
    * activeState picks the pressed button: "exit" or "ready", anything else means neither. When
    * readyTurnAnimationsEnabled is false, the ready button is also dimmed to 62%.
    */
   public final boolean draw(Canvas canvas, RectF bounds, String readyTitle, String activeState, boolean readyTurnAnimationsEnabled) {
      // Seconds since boot as a double; this is the single time base for the springs' startTime
      // and for every looping phase.
      double now = SystemClock.uptimeMillis() / 1000.0;
      boolean animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
      boolean readyTurn = animatorsEnabled && readyTurnAnimationsEnabled && readyTitle.equals("准备");
      // An 8.6 s loop normalised to 0..1. For example, now = 12.9 gives 4.3 / 8.6 = 0.5. The phase
      // stays at 0 when the ready turn is off.
      double loopPhase = readyTurn ? now % 8.6 / 8.6 : 0.0;
      boolean isExitState = GameUtils.valuesEqual(activeState, "exit");

      // A changed target restarts the animation from its current value
      float exitTarget = isExitState ? 1.0F : 0.0F;
      if (this.exitAnimation.target != exitTarget) {
         this.exitAnimation.amplitude = this.exitAnimation.valueAt(now);
         this.exitAnimation.target = exitTarget;
         this.exitAnimation.startTime = now;
      }
      boolean isReadyState = GameUtils.valuesEqual(activeState, "ready");
      float readyTarget = isReadyState ? 1.0F : 0.0F;
      if (this.readyAnimation.target != readyTarget) {
         this.readyAnimation.amplitude = this.readyAnimation.valueAt(now);
         this.readyAnimation.target = readyTarget;
         this.readyAnimation.startTime = now;
      }

      // Sizes are authored against a 583.44-wide dock, so a bounds width of 291.72 gives a scale
      // of 0.5.
      float scaleFactor = bounds.width() / 583.44F;

      if (readyTurn) {
         // Six particles alternate left (even i) and right (odd i) of centre, at 122, 124 and 126
         // units. Each is offset in phase by 0.173 so they rise out of step, and progress wraps
         // every 3.6 s.
         for (int i = 0; i < 6; i++) {
            double particleProgress = (0.173 * (double) i + now / 3.6) % 1.0;
            float baseX = (i % 2 == 0 ? -1.0F : 1.0F) * ((float) (i / 2) * 2.0F + 122.0F);
            float waveOffset = (float) (Math.sin(0.8 * now + (double) i) * 5);
            float x = (baseX + waveOffset) * scaleFactor + bounds.centerX();
            float y = LayoutMath.scaledDelta(-4.44F, (float) (98 * particleProgress), scaleFactor, bounds.centerY());
            float size = ScaleMath.linearScaled(i % 3, 0.45F, 1.2F, scaleFactor);
            // Alpha is 0 at both ends of the rise and peaks at 0.48 at progress 0.5, so each
            // particle fades in and out.
            double alpha = Math.sin(particleProgress * 3.141592653589793) * 0.48;
            // The shared paint is fully configured here because nothing resets it before the
            // particles are drawn.
            this.bitmapPaint.setShader(null);
            this.bitmapPaint.setStyle(Paint.Style.FILL);
            this.bitmapPaint.setColor(Color.argb((int) (255 * alpha), 232, 204, 145));
            canvas.drawCircle(x, y, size, this.bitmapPaint);
         }
      }

      // Exit (FALSE) is drawn first, then ready (TRUE).
      Boolean[] buttonStates = {Boolean.FALSE, Boolean.TRUE};

      for (Boolean isReadyButton : buttonStates) {
         // Each button is 48% of the width with a 4.33 width-to-height ratio; the ready button
         // starts at 52%, leaving a 4% gap.
         float buttonHeight = bounds.width() * 0.48F / 4.33F;

         float left = bounds.left + ((isReadyButton) ? bounds.width() * 0.52F : 0.0F);

         float top = bounds.centerY() - buttonHeight / 2.0F;

         float right = LayoutMath.offsetByWidth(bounds, 0.48F, left);

         float bottom = bounds.centerY() + buttonHeight / 2.0F;

         RectF buttonRect = new RectF(left, top, right, bottom);

         String currentState = (isReadyButton) ? "ready" : "exit";

         boolean isCurrentState = GameUtils.valuesEqual(activeState, currentState);

         // With animators disabled the press value is 0, so both buttons draw at rest.
         float springValue = (!animatorsEnabled) ? 0.0F : (isReadyButton) ? this.readyAnimation.valueAt(now) : this.exitAnimation.valueAt(now);

         float disabledAlpha = (isReadyButton && !readyTurnAnimationsEnabled) ? 0.62F : 1.0F;

         // Saved so the per-button translate and scale are undone by the restoreToCount at the end
         // of the loop.
         int saveCount = canvas.save();

         // At a spring value of 1 the button sinks by 1.6% of its height and shrinks to 98.6%
         // about its centre.
         canvas.translate(0.0F, buttonRect.height() * springValue * 0.016F);

         float scale = 1.0F - springValue * 0.014F;

         canvas.scale(scale, scale, buttonRect.centerX(), buttonRect.centerY());

         float cornerRadius = buttonRect.height() * 0.22F;

         Path buttonPath = new Path();

         buttonPath.addRoundRect(buttonRect, cornerRadius, cornerRadius, Path.Direction.CW);

         // Clears any shader, style or alpha left over from the particles or from the previous
         // button.
         this.bitmapPaint.reset();
         this.bitmapPaint.setAntiAlias(true);
         this.bitmapPaint.setFilterBitmap(true);

         int baseColor = this.lightColor;

         if (isReadyButton) {
            // Pulses between 0 and 1 once per loop, so the glow alpha runs from 0.11 to 0.155 at
            // rest. Pressing the button lowers it by up to 45%.
            float attentionBoost = (readyTurn) ? (float) (Math.sin(loopPhase * 3.141592653589793 * 2) * 0.5 + 0.5) : 0.0F;

            float glowAlpha = (1.0F - Math.max(0.0F, springValue) * 0.45F) * (attentionBoost * 0.045F + 0.11F) * disabledAlpha;

            drawGlow(buttonRect.centerX(), buttonRect.bottom, buttonRect.width() * 0.92F, buttonRect.height() * 0.3F, glowAlpha, Color.rgb(250, 94, 61), canvas);

            // Clips to the rounded shape so the bitmap, sweep and shine stay inside the button;
            // the clip is removed before the outline is stroked.
            int clipCount = canvas.save();
            canvas.clipPath(buttonPath);

            this.bitmapPaint.setShader(null);
            this.bitmapPaint.setAlpha((int) (255.0f * disabledAlpha));
            canvas.drawBitmap(this.dockBitmap, this.sourceRect, buttonRect, this.bitmapPaint);

            if (readyTurn) {
               // The sweep shows only while the loop phase is between 0.13 and 0.45. For example,
               // phase 0.29 gives progress 0.5, a centre at 57.5% of the width and a peak alpha of
               // 0.115.
               float sweepProgress = (float) ((loopPhase - 0.13) / 0.32);

               if (sweepProgress > 0.0F && sweepProgress < 1.0F) {
                  float sweepCenterX = (1.45F * sweepProgress + -0.15F) * buttonRect.width() + buttonRect.left;

                  float sweepAlpha = (1.0F - Math.max(0.0F, springValue) * 0.7F) * ((float) Math.sin(sweepProgress * 3.141592653589793) * 0.115F);

                  // Set back to opaque because the paint still carries the bitmap's dimmed alpha,
                  // which would otherwise multiply the gradient; the gradient colours supply the
                  // transparency.
                  this.bitmapPaint.setAlpha(255);

                  LinearGradient gradient = new LinearGradient(
                        sweepCenterX - buttonRect.width() * 0.13F,
                        buttonRect.centerY() - buttonRect.height() * 0.28F,
                        LayoutMath.offsetByWidth(buttonRect, 0.13F, sweepCenterX),
                        buttonRect.height() * 0.28F + buttonRect.centerY(),
                        new int[]{0, Color.argb((int) (sweepAlpha * 255.0f), 255, 255, 255), 0},
                        new float[]{0.0F, 0.5F, 1.0F},
                        Shader.TileMode.CLAMP
                  );

                  this.bitmapPaint.setShader(gradient);
                  canvas.drawRect(buttonRect, this.bitmapPaint);
                  this.bitmapPaint.setShader(null);
               }

               float shineCenterX = buttonRect.right - buttonRect.height() * 0.16F;
               float shineCenterY = buttonRect.height() * 0.04F + buttonRect.top;
               float shineWidth = 0.65F * buttonRect.height();
               float shineHeight = 0.55F * buttonRect.height();

               // Ranges from 0.08 to 0.24. Cubing keeps it low for most of the loop, so the shine
               // flashes only briefly.
               float shineAlpha = (float) (Math.pow((Math.sin(loopPhase * 3.141592653589793 * 2.0 - 1.0) + 1.0) / 2.0, 3) * 0.16 + 0.08);

               drawGlow(shineCenterX, shineCenterY, shineWidth, shineHeight, shineAlpha, Color.WHITE, canvas);
            }

            canvas.restoreToCount(clipCount);

            this.bitmapPaint.setShader(null);
            this.bitmapPaint.setStyle(Paint.Style.STROKE);
            this.bitmapPaint.setStrokeWidth(Math.max(0.5F, buttonRect.height() * 0.009F));
            this.bitmapPaint.setColor(Color.WHITE);
            // The outline is drawn at 16% opacity (0.16 × 255 = 40.8), scaled by the dimming
            // factor.
            this.bitmapPaint.setAlpha((int) (40.8F * disabledAlpha));
            canvas.drawPath(buttonPath, this.bitmapPaint);

         } else {
            this.bitmapPaint.setStyle(Paint.Style.FILL);
            this.bitmapPaint.setColor(baseColor);
            // The exit fill brightens from alpha 6 to 26 while activeState is "exit".
            this.bitmapPaint.setAlpha((isCurrentState) ? 26 : 6);
            canvas.drawPath(buttonPath, this.bitmapPaint);

            this.bitmapPaint.setStyle(Paint.Style.STROKE);
            this.bitmapPaint.setStrokeWidth(Math.max(0.65F, buttonRect.height() * 0.014F));
            this.bitmapPaint.setAlpha(171);
            canvas.drawPath(buttonPath, this.bitmapPaint);
         }

         String label = (isReadyButton) ? readyTitle : "返回大厅";
         int textColor = (isReadyButton) ? this.darkColor : baseColor;

         float iconSize = buttonRect.height() * 0.42F;
         float iconCenterX = LayoutMath.offsetByWidth(buttonRect, 0.213F, buttonRect.left);
         float dividerX = LayoutMath.offsetByWidth(buttonRect, 0.363F, buttonRect.left);

         Drawable activeIcon = (isReadyButton) ? this.readyIcon : this.revertIcon;

         if (isReadyButton) {
            // Tint is reapplied every frame; the exit icon uses a colour filter instead.
            activeIcon.setTint(textColor);
         } else {
            // Ignores the source colour and outputs a fixed 255, 230, 186, the same as lightColor.
            // Alpha is multiplied by about 1.67 and clamped, so a source alpha of 153 becomes 255.
            float[] colorMatrix = new float[]{
                  0.0F, 0.0F, 0.0F, 0.0F, 255.0F,
                  0.0F, 0.0F, 0.0F, 0.0F, 230.0F,
                  0.0F, 0.0F, 0.0F, 0.0F, 186.0F,
                  0.0F, 0.0F, 0.0F, 1.6666666F, 0.0F
            };

            activeIcon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
         }

         activeIcon.setAlpha((int) (255.0f * disabledAlpha));

         // Enlarges the icon beyond iconSize on every side by 10% for ready and 18% for exit.
         float iconBroadenAmount = ((isReadyButton) ? 0.1F : 0.18F) * iconSize;

         activeIcon.setBounds(
               (int) (iconCenterX - iconSize / 2.0F - iconBroadenAmount),
               (int) (buttonRect.centerY() - iconSize / 2.0F - iconBroadenAmount),
               (int) (iconCenterX + iconSize / 2.0F + iconBroadenAmount),
               (int) (buttonRect.centerY() + iconSize / 2.0F + iconBroadenAmount)
         );

         activeIcon.draw(canvas);

         this.bitmapPaint.setShader(null);
         this.bitmapPaint.setColor(textColor);
         // The divider is fainter on the ready button (26%) than on exit (47%), both scaled by the
         // dimming factor.
         this.bitmapPaint.setAlpha((int) (255.0f * disabledAlpha * ((isReadyButton) ? 0.26F : 0.47F)));
         this.bitmapPaint.setStrokeWidth(Math.max(0.5F, buttonRect.height() * 0.01F));
         this.bitmapPaint.setStyle(Paint.Style.STROKE);

         canvas.drawLine(
               dividerX,
               buttonRect.centerY() - buttonRect.height() * 0.205F,
               dividerX,
               buttonRect.height() * 0.205F + buttonRect.centerY(),
               this.bitmapPaint
         );

         Paint labelPaint = this.textPaint;
         labelPaint.setColor(textColor);
         labelPaint.setAlpha((int) (255.0f * disabledAlpha));
         labelPaint.setTextSize(buttonRect.height() * 0.43F);

         float maxLabelWidth = buttonRect.width() * 0.49F;
         float measuredWidth = labelPaint.measureText(label);

         // Shrinks the text proportionally to fit 49% of the button width. For example, a 120 px
         // label with a 96 px limit scales the text size by 0.8.
         if (measuredWidth > maxLabelWidth) {
            labelPaint.setTextSize(maxLabelWidth / measuredWidth * labelPaint.getTextSize());
         }

         float labelX = LayoutMath.offsetByWidth(buttonRect, 0.648F, buttonRect.left) - labelPaint.measureText(label) / 2.0F;
         // ascent is negative, so subtracting half of descent plus ascent moves the baseline
         // enough to centre the glyphs vertically.
         float labelY = buttonRect.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2.0F;

         canvas.drawText(label, labelX, labelY, labelPaint);

         canvas.restoreToCount(saveCount);
      }

      // True only while animators are on and either the ready-turn loop is running or a spring was
      // retargeted less than 0.5 s ago.
      return animatorsEnabled && (
            readyTurn ||
                  now - this.exitAnimation.startTime < 0.5 ||
                  now - this.readyAnimation.startTime < 0.5
      );
   }

   /**
    * The canvas is moved to the centre and scaled so that a unit circle fills width × height,
    * giving an elliptical radial glow. It fades from the colour at the given alpha fraction to
    * fully transparent at the edge.
    */
   public final void drawGlow(float centerX, float centerY, float width, float height, float alpha, int color, Canvas canvas) {
      int saveCount = canvas.save();

      canvas.translate(centerX, centerY);
      canvas.scale(width / 2.0F, height / 2.0F);

      Paint paint = this.bitmapPaint;
      paint.setStyle(Paint.Style.FILL);
      // Opaque paint alpha, since the gradient colours carry all of the transparency.
      paint.setAlpha(255);

      int clampedAlpha = CommonUtils2.clampInt((int) (255 * alpha), 0, 255);

      int startColor = Color.argb(
            clampedAlpha,
            Color.red(color),
            Color.green(color),
            Color.blue(color)
      );

      int endColor = Color.argb(
            0,
            Color.red(color),
            Color.green(color),
            Color.blue(color)
      );

      RadialGradient gradient = new RadialGradient(
            0.0F,
            0.0F,
            1.0F,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
      );

      paint.setShader(gradient);

      canvas.drawCircle(0.0F, 0.0F, 1.0F, paint);
      paint.setShader(null);

      canvas.restoreToCount(saveCount);
   }

   public ReadyDockRenderer(Context context) {
      // Decoded once at construction and reused by every draw.
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jade_waiting_dock);
      this.dockBitmap = bitmap;

      // Only this region of the bitmap is stretched onto the ready button.
      this.sourceRect = new Rect(91, 173, 2081, 531);

      int filterFlags = 3;
      // 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2).
      this.bitmapPaint = new Paint(filterFlags);

      int styleFlags = 1;

      // 1 is ANTI_ALIAS_FLAG.
      Paint paint = new Paint(styleFlags);

      int textStyle = 0;
      Typeface typeface = Typeface.create("sans-serif", textStyle);
      paint.setTypeface(typeface);

      this.textPaint = paint;

      int revertIconId = android.R.drawable.ic_menu_revert;
      Drawable revertDrawable = context.getDrawable(revertIconId);

      // mutate lets the colour filter and alpha set in draw change this instance without touching
      // other users of the same drawable resource.
      Drawable revertMutable = revertDrawable.mutate();

      this.revertIcon = revertMutable;

      int readyIconId = R.drawable.room_ready_check;
      Drawable readyDrawable = context.getDrawable(readyIconId);

      Drawable readyMutable = readyDrawable.mutate();
      this.readyIcon = readyMutable;

      this.lightColor = Color.rgb(0xFF, 0xE6, 0xBA);

      this.darkColor = Color.rgb(0x57, 0x11, 0x0A);

      // Both springs start as freshly constructed; draw sets their target, amplitude and startTime
      // whenever the active state changes.
      this.exitAnimation = new SpringCurve();

      this.readyAnimation = new SpringCurve();
   }
}
