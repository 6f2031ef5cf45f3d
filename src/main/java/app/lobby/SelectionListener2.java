package app.lobby;

import app.lobby.Il;

public interface SelectionListener2 {
    /**
     * allMenusClosing is true when the whole menu chain is closing.
     */
    void onMenuClosed(Il menu, boolean allMenusClosing);

    boolean onSubMenuOpened(Il subMenu);
}
