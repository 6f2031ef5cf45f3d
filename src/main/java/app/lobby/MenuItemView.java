/*
 * Contract for views that take a MenuItemModel through initialize and expose one through
 * getItemData.
 */
package app.lobby;

public interface MenuItemView {
    public MenuItemModel getItemData();

    public void initialize(MenuItemModel itemData);
}
