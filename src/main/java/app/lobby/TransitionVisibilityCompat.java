/*
 * Passes the visibility value straight to View.setTransitionVisibility.
 */
package app.lobby;

import android.view.View;

public abstract class TransitionVisibilityCompat {

   public static void setTransitionVisibility(View view, int visibility) {
      view.setTransitionVisibility(visibility);
   }
}
