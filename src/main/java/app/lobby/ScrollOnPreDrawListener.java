/*
 * Restores a saved scroll position once, just before the next draw, for a BattleRecordView's
 * ScrollView, then posts a WeChatTask of kind 10 for that view and container.
 */
package app.lobby;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public final class ScrollOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final FrameLayout container;
    public final BattleRecordView owner;
    public final int scrollY;
    public final ScrollView scrollView;

    public ScrollOnPreDrawListener(ScrollView scrollView, BattleRecordView owner, int scrollY, FrameLayout container) {
        this.scrollView = scrollView;
        this.owner = owner;
        this.scrollY = scrollY;
        this.container = container;
    }

    @Override
    public final boolean onPreDraw() {
        ScrollView scrollView = this.scrollView;
        if (scrollView.getViewTreeObserver().isAlive()) {
            // Unregistering first makes this run only once; the isAlive check avoids calling into
            // a dead observer.
            scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // If the owner has since switched to another ScrollView, the stale one is left alone.
        if (this.owner.scrollView == scrollView) {
            scrollView.scrollTo(0, scrollY);
            scrollView.post(new WeChatTask(owner, scrollView, container, 10));
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
