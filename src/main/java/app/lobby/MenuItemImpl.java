package app.lobby;

import android.graphics.drawable.Drawable;

/**
 * A menu item as a popup menu shows it: the item model with its group (rows of different groups
 * get a divider between them), its icon, the submenu it opens and the action it runs.
 */
public class MenuItemImpl extends MenuItemModel {
    public int groupId;
    public Drawable icon;
    public Runnable onClick;

    public Drawable getIcon() {
        return this.icon;
    }

    public SubMenu getSubMenu() {
        return (SubMenu) this.subMenu;
    }

    public boolean isHidden() {
        return !isVisible();
    }

    /** Runs the item's action; false when it has none. */
    public boolean invoke() {
        if (this.onClick == null) {
            return false;
        }
        this.onClick.run();
        return true;
    }
}
