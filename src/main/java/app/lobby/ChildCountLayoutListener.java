/*
 * On each layout change of the view it listens to, posts a UiTask to the ContentPanel with the
 * TableView, the ActionButtonsView, that view's child count and the constant 4.
 */
package app.lobby;

import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class ChildCountLayoutListener implements android.view.View.OnLayoutChangeListener {
    public final ActionButtonsView container;
    public final ContentPanel host;
    public final TableView action;

    public ChildCountLayoutListener(ActionButtonsView viewGroup, ContentPanel view, TableView roomChooser) {
        this.container = viewGroup;
        this.host = view;
        this.action = roomChooser;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int i9 = MainActivity.initMarker;
        // The child count is read during layout but used later, when the posted task runs.
        this.host.post(new UiTask(this.action, this.container.getChildCount(), this.container, 4));
    }
}
