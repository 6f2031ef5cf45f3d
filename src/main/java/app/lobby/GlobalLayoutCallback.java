package app.lobby;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout listener of a single-menu popup's anchor: a non-modal popup follows its anchor, and is
 * dismissed once the anchor is gone or hidden.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StandardMenuPopup popup;
    public final int kind;

    public GlobalLayoutCallback(StandardMenuPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        StandardMenuPopup popup = this.popup;
        if (popup.isShowing2() && !popup.popup.modal) {
            View anchor = popup.shownAnchor;
            if (anchor == null || !anchor.isShown()) {
                popup.dismiss();
            } else {
                popup.popup.show();
            }
        }
    }
}
