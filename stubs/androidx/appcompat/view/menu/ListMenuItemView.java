// Stand-in for androidx.appcompat.view.menu.ListMenuItemView: one row of a popup menu, with the
// item it shows, its group divider and forced icon.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.lobby.MenuItemImpl;

public class ListMenuItemView extends LinearLayout {
    public MenuItemImpl itemData;
    public boolean groupDividerEnabled;
    public boolean forceShowIcon;

    public ListMenuItemView(Context context) {
        this(context, null);
    }

    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemImpl getItemData() {
        return this.itemData;
    }

    public void initialize(MenuItemImpl item) {
        this.itemData = item;
        setEnabled(item.isEnabled());
    }

    public void setGroupDividerEnabled(boolean enabled) {
        this.groupDividerEnabled = enabled;
    }

    public void setForceShowIcon(boolean force) {
        this.forceShowIcon = force;
    }
}
