/*
 * Methods a menu popup helper must provide for attaching, visibility, item checks, dismissal and
 * submenus; OverflowMenuPopup calls setAnchor on it with the presenter's callback.
 */
package app.lobby;

import android.content.Context;

public interface MenuCallback {
    void attach(Context context, MenuBuilder menu);

    void setMenuVisible(MenuBuilder menu, boolean opening);

    void setAnchor(SelectionListener2 anchor);

    boolean isItemSelected(MenuItemModel item);

    boolean isItemAllowed(MenuItemModel item);

    boolean isShowing();

    void dismissAll();

    boolean onSubMenuSelected(SubMenu subMenu);
}
