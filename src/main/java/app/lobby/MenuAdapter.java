/*
 * Adapts a menu's items to a list while hiding the menu's expanded item. The hidden position is
 * found at construction and again on each notifyDataSetChanged, and getCount and getItem shift
 * around it so the list shows the other items. Items come from the visible items when
 * mOverflowOnly is set and from the full item list otherwise. getView inflates or reuses a row,
 * turns on a group divider where the group changes and binds the item.
 */
package app.lobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    /**
     * Index of the expanded item among the visible items, or -1 when there is none or it is not
     * visible. getItem and getCount rely on this value being current.
     */
    public int mExpandedIndex;
    public boolean forceShowIcon;
    public final LayoutInflater mInflater;
    public final int mItemLayoutRes;
    public final MenuBuilder menu;
    public final boolean mOverflowOnly;

    public MenuAdapter(MenuBuilder menuBuilder, LayoutInflater layoutInflater, boolean overflowOnly, int itemLayoutRes) {
        this.mExpandedIndex = -1;
        this.mOverflowOnly = overflowOnly;
        this.mInflater = layoutInflater;
        this.menu = menuBuilder;
        this.mItemLayoutRes = itemLayoutRes;
        findExpandedIndex();
    }

    public final void findExpandedIndex() {
        MenuBuilder menuBuilder = this.menu;
        MenuItemImpl menuItemImpl = menuBuilder.mExpandedItem;
        if (menuItemImpl != null) {
            // updateItems runs before mVisibleItems is read so the search sees the current visible
            // list.
            menuBuilder.updateItems();
            ArrayList<MenuItemImpl> arrayList = menuBuilder.mVisibleItems;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (arrayList.get(i) == menuItemImpl) {
                    this.mExpandedIndex = i;
                    return;
                }
            }
        }
        this.mExpandedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        MenuBuilder menuBuilder = this.menu;
        ArrayList<MenuItemImpl> items;
        if (this.mOverflowOnly) {
            menuBuilder.updateItems();
            items = menuBuilder.mVisibleItems;
        } else {
            items = menuBuilder.getItemList();
        }
        int expandedIndex = this.mExpandedIndex;
        // Positions at or after the hidden item skip over it. With items A, B, C and D and B
        // expanded at index 1, position 0 gives A and position 1 gives C.
        if (expandedIndex >= 0 && i >= expandedIndex) {
            i++;
        }
        return items.get(i);
    }

    @Override
    public final int getCount() {
        MenuBuilder menuBuilder = this.menu;
        ArrayList<MenuItemImpl> items;
        if (this.mOverflowOnly) {
            menuBuilder.updateItems();
            items = menuBuilder.mVisibleItems;
        } else {
            items = menuBuilder.getItemList();
        }
        // One less than the list size when an item is hidden, matching the shift in getItem; in
        // the example above, 4 items give a count of 3.
        return this.mExpandedIndex < 0 ? items.size() : items.size() - 1;
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the id, so ids do not follow an item when the list
        // changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.mInflater.inflate(this.mItemLayoutRes, viewGroup, false);
        }
        int groupId = getItem(i).groupId;
        int previousPosition = i - 1;
        // The first row compares its group with itself, so it never gets a divider. Later rows get
        // one only when divider support is on and their group differs from the row above.
        int previousGroupId = previousPosition >= 0 ? getItem(previousPosition).groupId : groupId;
        boolean dividerEnabled = false;
        ListMenuItemView listItemView = (ListMenuItemView) view;
        MenuBuilder menuBuilder = this.menu;
        if (menuBuilder.isGroupDividerEnabled() && groupId != previousGroupId) {
            dividerEnabled = true;
        }
        listItemView.setGroupDividerEnabled(dividerEnabled);
        MenuItemView itemView = (MenuItemView) view;
        if (this.forceShowIcon) {
            listItemView.setForceShowIcon(true);
        }
        itemView.initialize(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden index is recomputed before observers are told, so getCount and getItem
        // already reflect the new expanded item when the list redraws.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }
}
