/*
 * Keeps the action bar's overflow popup, a pending open and the anchor view, which OverflowButton
 * sets to itself. Showing lends that anchor to a popup that has none. Hiding first cancels a
 * pending open and otherwise dismisses a showing popup; each call returns whether it acted.
 */
package app.lobby;

import android.view.View;

/**
 * Opens and hides the overflow menu of an action bar. An open waits in `pendingOpen` until the
 * anchor is laid out.
 */
public class OverflowController {
    public PopupMenuHelper overflowPopup;
    public Runnable pendingOpen;
    public View anchor;

    public boolean isOverflowMenuShowing() {
        return this.overflowPopup != null && this.overflowPopup.isShowing();
    }

    public boolean showOverflowMenu() {
        PopupMenuHelper popup = this.overflowPopup;
        // Nothing starts when there is no popup, it is already up, or an open is still waiting;
        // the false result tells the caller so.
        if (popup == null || popup.isShowing() || this.pendingOpen != null) {
            return false;
        }
        if (popup.anchorView == null) {
            popup.anchorView = this.anchor;
        }
        if (popup.anchorView == null) {
            return false;
        }
        popup.show(0, 0, false, false);
        return true;
    }

    public boolean hideOverflowMenu() {
        // A waiting open is cancelled in place of a dismissal; in that call a showing popup stays
        // up.
        if (this.pendingOpen != null && this.anchor != null) {
            this.anchor.removeCallbacks(this.pendingOpen);
            this.pendingOpen = null;
            return true;
        }
        PopupMenuHelper popup = this.overflowPopup;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
