/*
 * Scroll callback whose kind picks both the reaction and the concrete type the stored layout must
 * have. Kinds 0 and 1 expect a SupportChatView, and any other kind expects a BadgeItem. The scroll
 * offsets passed in are never read.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public final int kind;
    public final FrameLayout layout;
    public ScrollChangeListener(FrameLayout frameLayout, int i) {
        this.kind = i;
        this.layout = frameLayout;
    }
    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        switch (this.kind) {
            case 0:
                SupportChatView supportChatView = (SupportChatView) ((FrameLayout) this.layout);
                // Reaching the bottom clears the unread counter, refreshes the banner to match,
                // then asks for more history; scrolling that stops elsewhere changes nothing.
                if (supportChatView.isScrolledToBottom()) {
                    supportChatView.pendingNewMessages = 0;
                    supportChatView.updateNewMessageBanner();
                    supportChatView.loadMoreHistory();
                    return;
                }
                return;
            case 1:
                SupportChatView supportChatView2 = (SupportChatView) ((FrameLayout) this.layout);
                supportChatView2.markVisibleNoticesRead();
                return;
            default:
                ((BadgeItem) ((FrameLayout) this.layout)).invalidate();
                return;
        }
    }
}
