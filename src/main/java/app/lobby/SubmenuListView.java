/*
 * Menu list that reports hover changes per item to a listener and opens or closes submenus from
 * the arrow keys, with the keys swapped for right-to-left layouts. Both paths unwrap a
 * HeaderViewListAdapter to reach the MenuAdapter and its menu.
 */
package app.lobby;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

// 角色：二级菜单列表视图
public final class SubmenuListView extends PopupList {

    public LifecycleListener hoverListener;
    public MenuItemModel hoveredItem;
    public final int openSubmenuKey;
    public final int closeSubmenuKey;

    public SubmenuListView(Context context, boolean z) {
        super(context, z);
        // Layout direction 1 is right-to-left. There, DPAD_LEFT (21) opens a submenu and
        // DPAD_RIGHT (22) closes it, the reverse of left-to-right.
        if (1 == LayoutDirectionUtil.getLayoutDirection(context.getResources().getConfiguration())) {
            this.openSubmenuKey = 21;
            this.closeSubmenuKey = 22;
        } else {
            this.openSubmenuKey = 22;
            this.closeSubmenuKey = 21;
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent motionEvent) {
        int iPointToPosition;
        MenuAdapter menuAdapter;
        int i;
        int i2;
        // Without a listener, hover tracking is skipped and hoveredItem keeps its old value.
        if (this.hoverListener != null) {
            ListAdapter existingFirstMessageAnchor = getAdapter();
            if (existingFirstMessageAnchor instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) existingFirstMessageAnchor;
                i = headerViewListAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerViewListAdapter.getWrappedAdapter();
            } else {
                i = 0;
                menuAdapter = (MenuAdapter) existingFirstMessageAnchor;
            }
            MenuItemModel menuItemModel = null;
            // A hover exit (action 10), a point off any row, a header row, or a position past the
            // adapter's count all yield null. With 1 header and the pointer on list row 3, adapter
            // item 2 is chosen.
            if (motionEvent.getAction() != 10 && (iPointToPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY())) != -1 && (i2 = iPointToPosition - i) >= 0 && i2 < menuAdapter.getCount()) {
                menuItemModel = menuAdapter.getItem(i2);
            }
            MenuItemModel menuItemModel2 = this.hoveredItem;
            // On a change, the old item gets onExit before the new one gets onEnter; moving within
            // the same item fires nothing.
            if (menuItemModel2 != menuItemModel) {
                MenuBuilder menuBuilder = menuAdapter.menu;
                if (menuItemModel2 != null) {
                    this.hoverListener.onExit(menuBuilder, menuItemModel2);
                }
                this.hoveredItem = menuItemModel;
                if (menuItemModel != null) {
                    this.hoverListener.onEnter(menuBuilder, menuItemModel);
                }
            }
        }
        return super.onHoverEvent(motionEvent);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
        // The open key is consumed even when the item is disabled or has no submenu; it only
        // clicks when both conditions hold.
        if (listMenuItemView != null && i == this.openSubmenuKey) {
            if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        }
        if (listMenuItemView != null && i == this.closeSubmenuKey) {
            // Clears the selection, then closes this menu with close(false); the key is consumed.
            setSelection(-1);
            ListAdapter existingFirstMessageAnchor = getAdapter();
            (existingFirstMessageAnchor instanceof HeaderViewListAdapter ? (MenuAdapter) ((HeaderViewListAdapter) existingFirstMessageAnchor).getWrappedAdapter() : (MenuAdapter) existingFirstMessageAnchor).menu.close(false);
            return true;
        }
        // Other keys, or any key with no selected item, fall back to the default list handling.
        return super.onKeyDown(i, keyEvent);
    }

    public void setHoverListener(LifecycleListener lifecycleListener) {
        this.hoverListener = lifecycleListener;
    }
}
