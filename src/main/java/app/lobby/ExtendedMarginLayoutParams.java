/*
 * Margin layout params that carry two more int fields, gravity and extra, both starting at 0.
 */
package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedMarginLayoutParams extends ViewGroup.MarginLayoutParams {
   public int extra = 0;
   public int gravity = 0;

   /**
    * Copying from another instance carries over the margins and gravity; extra stays 0.
    */
   public ExtendedMarginLayoutParams(ExtendedMarginLayoutParams source) {
      super(source);
      this.gravity = source.gravity;
   }

   public ExtendedMarginLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
   }

   public ExtendedMarginLayoutParams(int width, int height) {
      super(width, height);
   }

   public ExtendedMarginLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
}
