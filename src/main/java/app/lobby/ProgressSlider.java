/*
 * A SeekBar that removes the platform background, progress drawable, animator and elevation, then
 * paints its own track, filled part and ringed thumb in onDraw using the two colours given at
 * construction. The stock thumb stays as a transparent 36 by 36 drawable, so its size and 18-pixel
 * offset match the circle drawn by hand. Accessibility text reports progress followed by a percent
 * sign.
 */
package app.lobby;

import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

public final class ProgressSlider extends SeekBar {
   public final int activeColor;
   public final Paint paint;
   public final int trackColor;

   public ProgressSlider(Context context, int activeColor, int trackColor) {
      super(context);
      this.activeColor = activeColor;
      this.trackColor = trackColor;
      this.paint = new Paint(1);
      this.setBackground((Drawable)null);
      this.setProgressDrawable((Drawable)null);
      this.setStateListAnimator((StateListAnimator)null);
      this.setElevation(0.0F);
      this.setMinimumWidth(0);
      this.setMinimumHeight(0);
      // The 18-pixel side padding equals the thumb radius, so a thumb centred at either end of the
      // track stays inside the view.
      this.setPadding(18, 0, 18, 0);
      this.setLayoutDirection(0);
      GradientDrawable thumb = new GradientDrawable();
      thumb.setColor(0);
      thumb.setSize(36, 36);
      this.setThumb((Drawable)thumb);
      this.setThumbOffset(18);
      this.setSplitTrack(false);
   }

   public final void onDraw(Canvas canvas) {
      GameUtils.checkParameterNotNull(canvas, "canvas");
      // trackEnd never drops below 18, so on a view narrower than 36 pixels the track shrinks to
      // zero length instead of running backwards.
      float trackEnd = CommonUtils2.maxFloat((float)this.getWidth() - 18.0F, 18.0F);
      float centerY = (float)this.getHeight() / 2.0F;
      float fraction;
      // When max does not exceed min, fraction is 0, which avoids dividing by zero. For example,
      // min 0, max 200 and progress 50 give 0.25, and on a 236-wide view thumbX = 18 + 200 * 0.25
      // = 68.
      if (this.getMax() > this.getMin()) {
         fraction = (float)(this.getProgress() - this.getMin()) / (float)(this.getMax() - this.getMin());
      } else {
         fraction = 0.0F;
      }

      fraction = CommonUtils2.clampFloat(fraction, 0.0F, 1.0F);
      float thumbX = 18.0F + (trackEnd - 18.0F) * fraction;
      Paint paint = this.paint;
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(this.trackColor);
      float top = centerY - 7.5F;
      float bottom = centerY + 7.5F;
      canvas.drawRoundRect(18.0F, top, trackEnd, bottom, 7.5F, 7.5F, paint);
      // The active fill is drawn only once the thumb has moved past the start of the track.
      if (thumbX > 18.0F) {
         paint.setColor(this.activeColor);
         canvas.drawRoundRect(18.0F, top, thumbX, bottom, 7.5F, 7.5F, paint);
      }

      // A white disc of radius 18 is drawn first, then a 2-pixel ring in activeColor at radius 17
      // on top of it.
      paint.setColor(-1);
      canvas.drawCircle(thumbX, centerY, 18.0F, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2.0F);
      paint.setColor(this.activeColor);
      canvas.drawCircle(thumbX, centerY, 17.0F, paint);
   }

   public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      GameUtils.checkParameterNotNull(info, "info");
      super.onInitializeAccessibilityNodeInfo(info);
      // The raw progress value gets a percent sign, so it reads as a true percentage only when max
      // is 100.
      info.setText((CharSequence)(this.getProgress() + "%"));
      // setStateDescription exists only from API 30.
      if (Build.VERSION.SDK_INT >= 30) {
         info.setStateDescription((CharSequence)(this.getProgress() + "%"));
      }

   }
}
