/*
 * Static pass-through to View.setLeftTopRightBottom, which sets all four view bounds in one call.
 */
package app.lobby;

import android.view.View;

public abstract class ViewLayout {
   public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
      view.setLeftTopRightBottom(left, top, right, bottom);
   }
}
