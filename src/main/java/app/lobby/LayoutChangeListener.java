package app.lobby;

import android.view.View;

import com.obnevio.chesslobby.MainActivity;
import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * kind selects the target: 0 a network banner, 1 a carousel layout manager, anything else the main
 * activity.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                ((NetworkErrorBanner) this.target).layoutCard();
                return;
            case 1:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                // Work is posted only when the bounds actually changed. It runs after this
                // callback instead of inside the layout pass.
                if (!(left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom)) {
                    view.post(new TaskDispatcher(10, carouselLayoutManager));
                    return;
                }
                return;
            default:
                ((MainActivity) this.target).layoutRunFastLayer();
                return;
        }
    }
}
