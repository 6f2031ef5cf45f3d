package app.lobby;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A menu: its items in order, the visible ones, the item whose action view is expanded, the
 * header title and the popups (presenters) showing it. Performing an item runs it and closes the
 * menu unless flag 4 (keep open) is given or the item opens a submenu.
 */
public class MenuBuilder {
    public static final int FLAG_PERFORM_NO_CLOSE = 1;
    public static final int FLAG_KEEP_OPEN_ON_SUBMENU_OPENED = 4;

    public final ArrayList<MenuItemImpl> items = new ArrayList<>();
    public final ArrayList<MenuItemImpl> mVisibleItems = new ArrayList<>();
    public final CopyOnWriteArrayList<WeakReference<MenuCallback>> presenters = new CopyOnWriteArrayList<>();
    public MenuItemImpl mExpandedItem;
    public CharSequence headerTitle;
    public boolean groupDividerEnabled;
    public boolean itemsChanged = true;
    public Context context;

    public MenuItemImpl getItem(int index) {
        return this.items.get(index);
    }

    public ArrayList<MenuItemImpl> getItemList() {
        return this.items;
    }

    public int size() {
        return this.items.size();
    }

    public boolean isGroupDividerEnabled() {
        return this.groupDividerEnabled;
    }

    public boolean hasVisibleItems() {
        for (MenuItemImpl item : this.items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /** Rebuilds the visible items from the items, when they changed. */
    public void updateItems() {
        if (!this.itemsChanged) {
            return;
        }
        this.mVisibleItems.clear();
        for (MenuItemImpl item : this.items) {
            if (item.isVisible()) {
                this.mVisibleItems.add(item);
            }
        }
        this.itemsChanged = false;
    }

    public void addMenuPresenter(MenuCallback presenter, Context context) {
        this.context = context;
        this.presenters.add(new WeakReference<>(presenter));
        presenter.attach(context, this);
    }

    public MenuBuilder getRootMenu() {
        return this;
    }

    /** Closes every popup showing this menu; allMenusAreClosing when the whole chain closes. */
    public void close(boolean allMenusAreClosing) {
        for (WeakReference<MenuCallback> ref : this.presenters) {
            MenuCallback presenter = ref.get();
            if (presenter == null) {
                this.presenters.remove(ref);
            } else {
                presenter.setMenuVisible(this, allMenusAreClosing);
            }
        }
    }

    /** Runs an item: its submenu opens in the presenters, other items close the menu. */
    public boolean performItemAction(Object item, MenuCallback presenter, int flags) {
        if (!(item instanceof MenuItemImpl)) {
            return false;
        }
        MenuItemImpl itemImpl = (MenuItemImpl) item;
        if (!itemImpl.isEnabled()) {
            return false;
        }
        boolean invoked = itemImpl.invoke();
        if (itemImpl.hasSubMenu()) {
            if ((flags & FLAG_KEEP_OPEN_ON_SUBMENU_OPENED) == 0) {
                close(false);
            }
            SubMenu subMenu = (SubMenu) itemImpl.getSubMenu();
            boolean opened = false;
            if (presenter != null) {
                opened = presenter.onSubMenuSelected(subMenu);
            }
            for (WeakReference<MenuCallback> ref : this.presenters) {
                MenuCallback other = ref.get();
                if (!opened && other != null && other != presenter) {
                    opened = other.onSubMenuSelected(subMenu);
                }
            }
            invoked |= opened;
            if (!invoked) {
                close(true);
            }
        } else if ((flags & FLAG_PERFORM_NO_CLOSE) == 0) {
            close(true);
        }
        return invoked;
    }
}
