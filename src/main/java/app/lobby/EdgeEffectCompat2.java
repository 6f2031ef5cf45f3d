/*
 * Wraps EdgeEffect calls that only newer platform versions provide, catching any Throwable, such
 * as a missing-method error, and falling back to the older API.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat2 {
   public static EdgeEffect create(Context context, AttributeSet attrs) {
      try {
         EdgeEffect effect = new EdgeEffect(context, attrs);
         return effect;
      } catch (Throwable e) {
         // Older constructor without attributes, used when the attribute-taking one fails.
         return new EdgeEffect(context);
      }
   }

   public static float getDistance(EdgeEffect effect) {
      try {
         float distance = effect.getDistance();
         return distance;
      } catch (Throwable e) {
         return 0.0F;
      }
   }

   public static float pull(EdgeEffect effect, float deltaDistance, float displacement) {
      try {
         float consumed = effect.onPullDistance(deltaDistance, displacement);
         return consumed;
      } catch (Throwable e) {
         // The older pull call cannot report how much it absorbed, so zero is reported as the
         // consumed distance.
         effect.onPull(deltaDistance, displacement);
         return 0.0F;
      }
   }
}
