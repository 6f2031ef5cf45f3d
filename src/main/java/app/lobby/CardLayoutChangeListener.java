/*
 * Holds the four views that LoginView.resizeDialogCard needs and passes them to it from the layout
 * callback, but only when the laid-out width or height differs from the previous pass.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Refits the email login card (LoginView.resizeDialogCard) whenever its frame is laid out at a new size. */
public final class CardLayoutChangeListener implements View.OnLayoutChangeListener {
    /**
     * The views captured at construction, passed unchanged to resizeDialogCard on each refit.
     */
    public final FrameLayout root;
    public final LoginView loginView;
    public final TextView status;
    public final LinearLayout card;

    public CardLayoutChangeListener(FrameLayout root, LoginView loginView, TextView status, LinearLayout card) {
        this.root = root;
        this.loginView = loginView;
        this.status = status;
        this.card = card;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                     int oldRight, int oldBottom) {
        // Only sizes count: a frame moved from left 0, right 100 to left 10, right 110 keeps width
        // 100 and skips the refit.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            LoginView.resizeDialogCard(root, loginView, status, card);
        }
    }
}
