// Stand-in for androidx.appcompat.view.menu.ListMenuItemView: one row of a popup menu, with the
// item it shows, its group divider and forced icon.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.widget.TextView;

import app.lobby.MenuItemModel;
import app.lobby.MenuItemView;

public class ListMenuItemView extends LinearLayout implements MenuItemView {
    public MenuItemModel itemData;
    public boolean groupDividerEnabled;
    public boolean forceShowIcon;

    public ListMenuItemView(Context context) {
        this(context, null);
    }

    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MenuItemModel getItemData() {
        return this.itemData;
    }

    /**
     * Sets only the enabled state, title and visibility; the AppCompat class also shows the icon,
     * check mark, shortcut and submenu arrow.
     */
    @Override
    public void initialize(MenuItemModel item) {
        this.itemData = item;
        setEnabled(item.isEnabled());
        TextView title = findViewById(android.R.id.title);
        if (title != null) {
            title.setText(item.getTitle());
        }
        setVisibility(item.isVisible() ? VISIBLE : GONE);
    }

    public void setGroupDividerEnabled(boolean enabled) {
        this.groupDividerEnabled = enabled;
    }

    public void setForceShowIcon(boolean force) {
        this.forceShowIcon = force;
    }
}
