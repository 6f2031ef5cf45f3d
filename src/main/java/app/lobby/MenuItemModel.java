package app.lobby;

/**
 * A menu item as the menu views read it: its title and whether it is enabled, visible and opens
 * a submenu.
 */
public abstract class MenuItemModel {
    public CharSequence title;
    public boolean enabled = true;
    public boolean visible = true;
    public Object subMenu;

    public CharSequence getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean hasSubMenu() {
        return this.subMenu != null;
    }
}
