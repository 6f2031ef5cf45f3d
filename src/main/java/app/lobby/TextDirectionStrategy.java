/*
 * Text layout hooks for the platform: the view's text-direction heuristic is copied onto a
 * StaticLayout builder, and the view is asked whether it scrolls horizontally.
 */
package app.lobby;

import android.text.StaticLayout;
import android.widget.TextView;

public final class TextDirectionStrategy extends TextDirectionLayout {
   @Override
   public void applyLayout(StaticLayout.Builder builder, TextView view) {
      builder.setTextDirection(view.getTextDirectionHeuristic());
   }

   @Override
   public boolean isHorizontallyScrolling(TextView view) {
      return view.isHorizontallyScrollable();
   }
}
