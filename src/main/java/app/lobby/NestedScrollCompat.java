/*
 * Static helpers that pass each nested scrolling event straight to the matching ViewParent
 * callback, with no checks, and return the parent's answer where the callback has one. A null
 * parent throws NullPointerException.
 */
package app.lobby;

import android.view.View;
import android.view.ViewParent;

public abstract class NestedScrollCompat {
   public static void dispatchNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed) {
      // The parent writes the distances it uses into consumed, so the caller passes an array of at
      // least two ints and reads it afterwards.
      parent.onNestedPreScroll(target, dx, dy, consumed);
   }

   public static void dispatchNestedScrollAccepted(ViewParent parent, View child, View target, int axes) {
      parent.onNestedScrollAccepted(child, target, axes);
   }

   public static boolean dispatchNestedFling(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
      return parent.onNestedFling(target, velocityX, velocityY, consumed);
   }

   public static boolean dispatchStartNestedScroll(ViewParent parent, View child, View target, int axes) {
      return parent.onStartNestedScroll(child, target, axes);
   }

   public static void dispatchStopNestedScroll(ViewParent parent, View target) {
      parent.onStopNestedScroll(target);
   }

   public static boolean dispatchNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
      return parent.onNestedPreFling(target, velocityX, velocityY);
   }

   public static void dispatchNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
      parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
   }
}
