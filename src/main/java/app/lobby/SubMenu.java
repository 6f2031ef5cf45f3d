package app.lobby;

/**
 * The menu an item opens: its own items, the menu it belongs to and the item that opens it.
 */
public class SubMenu extends MenuBuilder {
    public final MenuBuilder parentMenu;
    public final MenuItemImpl parentItem;

    public SubMenu(MenuBuilder parentMenu, MenuItemImpl parentItem) {
        this.parentMenu = parentMenu;
        this.parentItem = parentItem;
    }

    @Override
    public MenuBuilder getRootMenu() {
        return this.parentMenu.getRootMenu();
    }
}
