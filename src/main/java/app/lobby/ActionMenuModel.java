package app.lobby;

import android.view.View;

/**
 * A menu item with an action view that can be expanded in the toolbar.
 */
public class ActionMenuModel {
    public View actionView;
    public boolean expanded;

    public boolean collapseActionView() {
        if (!this.expanded) {
            return false;
        }
        this.expanded = false;
        if (this.actionView != null) {
            this.actionView.setVisibility(View.GONE);
        }
        return true;
    }
}
