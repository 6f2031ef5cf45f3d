/*
 * Scroll listener that, on every scroll change, calls BattleRecordView.onScrollNearBottom with the
 * owner, scroll view and container fixed at construction.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public final class ScrollSyncListener implements View.OnScrollChangeListener {

    public final BattleRecordView owner;
    public final ScrollView scrollView;
    public final FrameLayout container;

    public ScrollSyncListener(BattleRecordView owner, ScrollView scrollView, FrameLayout container) {
        this.owner = owner;
        this.scrollView = scrollView;
        this.container = container;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The view argument and the four offsets are not passed on; the stored scrollView is
        // passed instead of the view argument.
        BattleRecordView.onScrollNearBottom(this.owner, this.scrollView, this.container);
    }
}
