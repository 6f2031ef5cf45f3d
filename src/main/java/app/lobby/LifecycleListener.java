/*
 * Notified when a menu item is entered and when it is exited.
 */
package app.lobby;

public interface LifecycleListener {
    void onExit(MenuBuilder menu, MenuItemModel item);

    void onEnter(MenuBuilder menu, MenuItemModel item);
}
