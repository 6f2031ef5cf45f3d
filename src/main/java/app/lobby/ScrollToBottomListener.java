/*
 * One-shot pre-draw listener that scrolls a scroll view down to the bottom of a create-room
 * panel's content once layout has measured it.
 */
package app.lobby;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public final class ScrollToBottomListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScrollView scrollView;
    public final CreateRoomPanel owner;

    public ScrollToBottomListener(ScrollView scrollView, CreateRoomPanel owner) {
        this.scrollView = scrollView;
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        ScrollView wrapper = this.scrollView;
        ViewTreeObserver observer = wrapper.getViewTreeObserver();
        // Removing itself first makes it act on a single draw only; returning true lets that frame
        // proceed, and scrollTo clamps the target to the scrollable range.
        observer.removeOnPreDrawListener(this);
        wrapper.scrollTo(0, this.owner.content.getHeight());
        return true;
    }
}
