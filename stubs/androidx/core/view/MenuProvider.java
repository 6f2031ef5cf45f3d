// Stand-in for androidx.core.view.MenuProvider: the prepare call a toolbar makes on each of its
// menu providers before its overflow opens.
package androidx.core.view;

import app.lobby.MenuBuilder;

public interface MenuProvider {
    /** onPrepareMenu. */
    void onPrepareMenu(MenuBuilder menu);
}
