/*
 * Hides the popup as soon as the user starts a touch scroll on the list. The popup's queued
 * hideTask is removed from its handler and run at once, so it does not fire a second time later.
 * onScroll is not used.
 */
package app.lobby;

import android.os.Handler;
import android.widget.AbsListView;

public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final BasePopupWindow popup;

    public PopupScrollListener(BasePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 1 = touch scroll started; 2 = input method not needed
        if (scrollState == 1 && this.popup.popupWindow.getInputMethodMode() != 2 &&
                this.popup.popupWindow.getContentView() != null) {
            Handler handler = this.popup.handler;
            DeferredAction8 hideTask = this.popup.hideTask;
            // Removing before running stops a delayed copy of the same task from running again.
            handler.removeCallbacks(hideTask);
            hideTask.run();
        }
    }
}
