package app.lobby;

/**
 * Told when an overflow popup's menu closes or opens a submenu: a closing submenu closes the
 * whole menu from its root, and both events go on to the presenter's own callback.
 */
public final class OverflowPresenterCallback implements SelectionListener2 {
    public SelectionListener2 callback;

    public OverflowPresenterCallback(SelectionListener2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSelectionChanged(MenuBuilder menu, boolean allMenusClosing) {
        if (menu instanceof SubMenu) {
            menu.getRootMenu().close(false);
        }
        if (this.callback != null) {
            this.callback.onSelectionChanged(menu, allMenusClosing);
        }
    }

    @Override
    public boolean isSelected(MenuBuilder subMenu) {
        if (subMenu == null) {
            return false;
        }
        return this.callback != null && this.callback.isSelected(subMenu);
    }
}
