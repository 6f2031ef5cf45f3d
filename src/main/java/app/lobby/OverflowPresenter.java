package app.lobby;

import android.view.View;

/**
 * Presents the items that do not fit the action bar in an overflow popup: the overflow button
 * anchors it (anchor, or defaultAnchor), opening it waits for the menu view to attach
 * (pendingOpen), and the open overflow and submenu popups are kept.
 */
public class OverflowPresenter extends MenuPresenterBase implements MenuPresenter {
    public View menuView;
    public View anchor;
    public View defaultAnchor;
    public OverflowMenuPopup overflowPopup;
    public OverflowMenuPopup subPopup;
    public Runnable pendingOpen;

    /**
     * Opens the overflow popup once the menu view is attached; false when it is already open,
     * pending, or there is nothing to show.
     */
    public boolean showOverflowMenu() {
        if (overflowPopup != null && overflowPopup.isShowing()) {
            return false;
        }
        if (pendingOpen != null || menu == null || context == null || menuView == null) {
            return false;
        }
        View popupAnchor = anchor != null ? anchor : defaultAnchor;
        if (popupAnchor == null) {
            return false;
        }
        OverflowMenuPopup popup = new OverflowMenuPopup(this, context, menu, popupAnchor);
        DeferredTask2 open = new DeferredTask2(this, popup, 0);
        pendingOpen = open;
        menuView.post(open);
        return true;
    }
}
