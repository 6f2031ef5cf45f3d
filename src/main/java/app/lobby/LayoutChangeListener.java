/*
 * Routes a view's layout change to one of several targets chosen by kind, so a single listener
 * class serves a banner, a carousel, a bind panel and the main activity.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;
import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * kind selects the target: 0 a network banner, 1 a carousel layout manager, 3 the email bind panel
 * (held in a TextVisibilityWatcher, which re-sizes it the same way on a text change), anything else
 * the main activity.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Wraps the panel's views and scale in a TextVisibilityWatcher under kind 3.
     */
    public LayoutChangeListener(float scale, FrameLayout container, LinearLayout leftBar, LinearLayout rightBar, TextView textView, FlagState controller) {
        this(3, new TextVisibilityWatcher(scale, container, leftBar, rightBar, textView, controller));
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                ((NetworkErrorBanner) this.target).layoutCard();
                return;
            case 1:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                // Posts work for the carousel only when the bounds actually changed; a pass with
                // identical bounds does nothing.
                if (!(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom)) {
                    view.post(new TaskDispatcher(10, carouselLayoutManager));
                    return;
                }
                return;
            case 3: {
                TextVisibilityWatcher panel = (TextVisibilityWatcher) this.target;
                LobbyUtils.updateDialogSize(panel.scale, panel.container, panel.leftBar, panel.rightBar, panel.textView, panel.controller);
                return;
            }
            // kind 2, like any other unlisted value, lands here.
            default:
                ((MainActivity) this.target).layoutRunFastLayer();
                return;
        }
    }
}
