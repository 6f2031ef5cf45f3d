/*
 * Static helper that forwards to PopupWindow.getMaxAvailableHeight with an anchor view, a vertical
 * offset and the bottom-decorations flag.
 */
package app.lobby;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupHeights {
    public static int maxAvailableHeight(PopupWindow popupWindow, View view, int i, boolean z) {
        return popupWindow.getMaxAvailableHeight(view, i, z);
    }
}
