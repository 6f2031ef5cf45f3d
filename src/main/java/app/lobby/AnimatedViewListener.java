/*
 * Applies a running ValueAnimator's float value to a row's view. Mode 0 drives the view's alpha,
 * and any other mode sets both scale axes to the same value, so one listener class serves both
 * fade and scale animations.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatedViewListener implements ValueAnimator.AnimatorUpdateListener {
   public final AnimatedRow host;
   public final int mode;

   public AnimatedViewListener(AnimatedRow host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float value;
      switch (this.mode) {
         case 0:
            AnimatedRow fadingRow = this.host;
            fadingRow.getClass();
            // The animator must produce Float values, because any other animated type fails this
            // cast on each frame.
            value = ((Float)animator.getAnimatedValue()).floatValue();
            View fadingView = fadingRow.view;
            fadingView.setAlpha(value);
            break;
         default:
            AnimatedRow scalingRow = this.host;
            scalingRow.getClass();
            value = ((Float)animator.getAnimatedValue()).floatValue();
            View scalingView = scalingRow.view;
            scalingView.setScaleX(value);
            scalingView.setScaleY(value);
      }

   }
}
