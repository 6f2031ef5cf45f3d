/*
 * Sends view bounds and transition-visibility changes to IMPL, which is chosen once at class load:
 * ViewTransitionAccessor on API 29 and later, ViewUtilsBase otherwise. It also defines a
 * translationAlpha property accessor.
 */
package app.lobby;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
  public static ViewUtilsBase IMPL;
  public static final PropertyAccessor TRANSLATION_ALPHA;

  static {
    if (Build.VERSION.SDK_INT >= 29) {
      IMPL = new ViewTransitionAccessor();
    } else {
      IMPL = new ViewUtilsBase();
    }
    TRANSLATION_ALPHA = new PropertyAccessor(Float.class, "translationAlpha", 5);
    new PropertyAccessor(Rect.class, "clipBounds", 6);
  }

  public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
    // Calls go to whatever IMPL holds when they run; IMPL is public and not final, so reassigning
    // it changes the behaviour for every caller.
    IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
  }

  public static void setTransitionVisibility(View view, int visibility) {
    IMPL.setTransitionVisibility(view, visibility);
  }
}
