/*
 * Static helper that fills the given Point with the display's real size.
 */
package app.lobby;

import android.graphics.Point;
import android.view.Display;

public abstract class DisplayUtils {
   public static void readRealSize(Display display, Point point) {
      display.getRealSize(point);
   }
}
