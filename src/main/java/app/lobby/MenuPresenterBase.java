package app.lobby;

import android.content.Context;

/** Shows a menu in some form; it tells its callback when the menu closes or a submenu opens. */
public abstract class MenuPresenterBase {
    public Context context;
    public OptionsMenu menu;
    public SelectionListener2 callback;

    public void initForMenu(Context context, OptionsMenu menu) {
        this.context = context;
        this.menu = menu;
    }

    public void setCallback(SelectionListener2 callback) {
        this.callback = callback;
    }
}
