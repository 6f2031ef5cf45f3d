/*
 * Static helper that passes the touch-modal flag on to PopupWindow.setTouchModal.
 */
package app.lobby;

import android.widget.PopupWindow;

public abstract class PopupWindowUtils {
    public static void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
        popupWindow.setTouchModal(touchModal);
    }
}
