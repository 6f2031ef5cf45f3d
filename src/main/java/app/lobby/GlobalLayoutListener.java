package app.lobby;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout listener of a cascading popup's anchor: non-modal panels follow the anchor, and all are
 * dismissed once the anchor is gone or hidden.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CascadingMenuPopup popup;
    public final int kind;

    public GlobalLayoutListener(CascadingMenuPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        CascadingMenuPopup popup = this.popup;
        if (!popup.isShowing2() || popup.showingPanels.isEmpty()) {
            return;
        }
        if (((ResultTriple) popup.showingPanels.get(0)).key.modal) {
            return;
        }
        View anchor = popup.shownAnchor;
        if (anchor == null || !anchor.isShown()) {
            popup.dismiss();
            return;
        }
        for (Object panel : popup.showingPanels) {
            ((ResultTriple) panel).key.show();
        }
    }
}
