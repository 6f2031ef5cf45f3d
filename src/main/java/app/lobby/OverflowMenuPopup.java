/*
 * Popup for an OverflowPresenter with two modes chosen by the constructor: type 1 shows the main
 * overflow menu aligned to the end edge, and type 0 shows a submenu. Both constructors store the
 * presenter's callback in presenterCallback and pass it to the popup through setAnchor when a
 * popup exists. dismiss first clears the presenter's field for the matching popup and then calls
 * the base dismissal; in the overflow case it also closes the menu.
 */
package app.lobby;

import android.content.Context;
import android.view.View;

import com.obnevio.chesslobby.online.R;

public final class OverflowMenuPopup extends PopupMenuHelper {
    public final int type;
    public final OverflowPresenter owner;

    public OverflowMenuPopup(OverflowPresenter overflowPresenter, Context context, MenuBuilder menu, View view) {
        super(R.attr.actionOverflowMenuStyle, context, view, menu, true);
        this.type = 1;
        this.owner = overflowPresenter;
        this.gravity = 8388613; // Gravity.END
        // The cast requires the presenter's callback to be an OverflowPresenterCallback; any other
        // type throws ClassCastException.
        OverflowPresenterCallback presenterCallback = (OverflowPresenterCallback) (this.presenterCallback = overflowPresenter.callback);
        MenuCallback popupHelper = this.popup;
        if (popupHelper != null) {
            popupHelper.setAnchor(presenterCallback);
        }
    }

    public OverflowMenuPopup(OverflowPresenter overflowPresenter, Context context, SubMenu subMenu, View view) {
        super(R.attr.actionOverflowMenuStyle, context, view, subMenu, false);
        this.type = 0;
        this.owner = overflowPresenter;
        // When the submenu's parent item is visible, the popup anchors to the presenter's anchor,
        // or to defaultAnchor when no anchor is set.
        if (!subMenu.parentItem.isHidden()) {
            View view2 = overflowPresenter.anchor;
            this.anchorView = view2 == null ? overflowPresenter.defaultAnchor : view2;
        }
        OverflowPresenterCallback presenterCallback = (OverflowPresenterCallback) (this.presenterCallback = overflowPresenter.callback);
        MenuCallback popupHelper = this.popup;
        if (popupHelper != null) {
            popupHelper.setAnchor(presenterCallback);
        }
    }

    @Override
    public final void dismiss() {
        switch (this.type) {
            case 0:
                // In the submenu case only the presenter's subPopup is reset; the menu itself is
                // not closed.
                OverflowPresenter overflowPresenter = this.owner;
                overflowPresenter.subPopup = null;
                overflowPresenter.getClass();
                super.dismiss();
                return;
            default:
                OverflowPresenter overflowPresenter2 = this.owner;
                // In the overflow case a null menu skips the close call, but overflowPopup is
                // cleared regardless.
                MenuBuilder menuBuilder = overflowPresenter2.menu;
                if (menuBuilder != null) {
                    menuBuilder.close(true);
                }
                overflowPresenter2.overflowPopup = null;
                super.dismiss();
                return;
        }
    }
}
