/*
 * Common base for menu popups that show menu items in a list and pass list clicks to the menu
 * builder. Two static helpers support subclasses: one measures the widest item view to size the
 * popup, the other tells whether any visible item has an icon. Subclasses supply the anchor,
 * gravity, offsets, menu and dismiss handling through the abstract setters.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopupBase implements ListPopup, MenuCallback, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    public abstract void setAnchorView(View view);

    /**
     * Attaching does nothing, and both item checks below answer false for every item.
     */
    @Override
    public final void attach(Context context, MenuBuilder menuBuilder) {
    }

    @Override
    public final boolean isItemAllowed(MenuItemModel menuItemModel) {
        return false;
    }

    @Override
    public final boolean isItemSelected(MenuItemModel menuItemModel) {
        return false;
    }

    public abstract void setForceShowIcon(boolean force);

    public abstract void setGravity(int value);

    public abstract void setHorizontalOffset(int value);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean show);

    public abstract void setVerticalOffset(int value);

    // ListPopup and MenuCallback name the same check and the same refresh differently; each
    // popup overrides one name and the other hands on to it.
    @Override
    public boolean isShowing() {
        return isShowing2();
    }

    @Override
    public boolean isShowing2() {
        return isShowing();
    }

    @Override
    public void dismissAll() {
        updateMenuView();
    }

    public void updateMenuView() {
        dismissAll();
    }

    // A popup shows every item itself, so none is flagged for an action bar.
    public boolean flagActionItems() {
        return false;
    }

    public static int measureContentWidth(ListAdapter listAdapter, Context context, int maxWidth) {
        int roomCount = 0;
        int roomId = 0;
        // Mode 0 is UNSPECIFIED, so each item reports its natural size.
        int size = View.MeasureSpec.makeMeasureSpec(0, 0);
        int numInvites = View.MeasureSpec.makeMeasureSpec(0, 0);
        int count = listAdapter.getCount();
        FrameLayout frameLayout = null;
        View view = null;
        for (int i = 0; i < count; i++) {
            int itemViewType = listAdapter.getItemViewType(i);
            // A recycled view is reused only while the item view type stays the same; a new type
            // starts from null.
            if (itemViewType != roomId) {
                roomId = itemViewType;
                view = null;
            }
            if (frameLayout == null) {
                frameLayout = new FrameLayout(context);
            }
            view = listAdapter.getView(i, view, frameLayout);
            view.measure(size, numInvites);
            int measuredWidth = view.getMeasuredWidth();
            // Returns as soon as any item reaches maxWidth: widths 120 then 300 with maxWidth 250
            // give 250 at the second item. An empty adapter gives 0.
            if (measuredWidth >= maxWidth) {
                return maxWidth;
            }
            if (measuredWidth > roomCount) {
                roomCount = measuredWidth;
            }
        }
        return roomCount;
    }

    public static boolean menuHasIcons(MenuBuilder menuBuilder) {
        int size = menuBuilder.items.size();
        int i = 0;
        boolean hasIcon = false;
        while (true) {
            if (i >= size) {
                break;
            }
            MenuItemImpl item = menuBuilder.getItem(i);
            // Hidden items are ignored, and the first visible item with an icon ends the scan.
            if (item.isVisible() && item.getIcon() != null) {
                hasIcon = true;
                break;
            }
            i++;
        }
        return hasIcon;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int roomCount, long id) {
        MenuAdapter adapter;
        ListAdapter adapter2 = (ListAdapter) adapterView.getAdapter();
        // A list with headers wraps the MenuAdapter, so it is unwrapped to reach the menu. The
        // item itself comes from the outer adapter, whose positions count the headers.
        if (adapter2 instanceof HeaderViewListAdapter) {
            adapter = (MenuAdapter) ((HeaderViewListAdapter) adapter2).getWrappedAdapter();
        } else {
            adapter = (MenuAdapter) adapter2;
        }
        MenuBuilder menuBuilder = adapter.menu;
        int sum = 0;
        Object item = adapter2.getItem(roomCount);
        // Cascading popups pass 4 as the flags; others pass 0.
        boolean cascading = this instanceof CascadingMenuPopup;
        if (cascading) {
            sum = 4;
        }
        menuBuilder.performItemAction(item, this, sum);
    }
}
