/*
 * Gives a view a rounded-rectangle outline covering its full current width and height with the
 * corner radius passed in at construction.
 */
package app.lobby;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider2 extends ViewOutlineProvider {
   public final float radius;

   public RoundOutlineProvider2(float radius) {
      this.radius = radius;
   }

   @Override
   public final void getOutline(View view, Outline outline) {
      CommonUtils2.checkParameterNotNull(view, "v");
      CommonUtils2.checkParameterNotNull(outline, "o");
      // Reads the size on every call, so the outline follows the view's current bounds.
      outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
   }
}
