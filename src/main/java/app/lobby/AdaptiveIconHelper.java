/*
 * Static shortcuts that build platform adaptive icons, either as a layered drawable or as an Icon.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIconHelper {
   public static Drawable combine(Drawable background, Drawable foreground) {
      return new AdaptiveIconDrawable(background, foreground);
   }

   /**
    * The bitmap is marked adaptive, so the system masks it to its icon shape.
    */
   public static Icon toAdaptiveIcon(Bitmap bitmap) {
      return Icon.createWithAdaptiveBitmap(bitmap);
   }
}
