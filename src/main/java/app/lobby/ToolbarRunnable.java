/*
 * Runnable that performs one of two Toolbar actions picked by action. Value 0 collapses the action
 * view of the item currently expanded through the toolbar's ExpandedMenuPresenter; any other value
 * calls the toolbar's n method.
 */
package app.lobby;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // collapse the currently expanded action view, if any
                ExpandedMenuPresenter presenter = this.toolbar.K;
                // A missing presenter or no expanded item makes action 0 do nothing.
                ActionMenuModel actionMenuModel = presenter == null ? null : presenter.currentExpandedItem;
                if (actionMenuModel != null) {
                    actionMenuModel.collapseActionView();
                }
                break;
            default:
                this.toolbar.n();
                break;
        }
    }
}
