/*
 * Runs on every global layout pass. It works out how far the window's visible display frame falls
 * short of the root view on each side, with each inset clamped at zero. It then passes the four
 * insets and a soft-keyboard flag to LobbyUtils.updateLayoutPadding, together with the views and
 * density it was built with. The listener keeps no state between passes, so each call recomputes
 * everything from the current window geometry.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameLayout rootView;
    public final float density;
    public final ImageButton actionButton;
    public final FrameLayout container;
    public final ScrollView scrollView;
    public final FlagState state;
    public final LinearLayout panel;
    public final TextView titleView;
    public final LinearLayout bottomPanel;
    public final EditText firstInput;
    public final EditText secondInput;

    public KeyboardLayoutListener(FrameLayout rootView, float density, ImageButton actionButton,
            FrameLayout container, ScrollView scrollView, FlagState state,
            LinearLayout panel, TextView titleView, LinearLayout bottomPanel,
            EditText firstInput, EditText secondInput) {
        this.rootView = rootView;
        this.density = density;
        this.actionButton = actionButton;
        this.container = container;
        this.scrollView = scrollView;
        this.state = state;
        this.panel = panel;
        this.titleView = titleView;
        this.bottomPanel = bottomPanel;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        View root = rootView;
        // The visible frame and the root location are both in screen coordinates, so they can be
        // subtracted directly.
        root.getWindowVisibleDisplayFrame(visibleFrame);

        int[] rootLocation = new int[2];
        root.getLocationOnScreen(rootLocation);

        // For example, a root at screen y 0 and 2000px high with a visible frame ending at 1200
        // gives 800. A visible frame that reaches past the root gives a negative value, which is
        // clamped to 0.
        int bottomInset = (rootLocation[1] + root.getHeight()) - visibleFrame.bottom;
        if (bottomInset < 0) {
            bottomInset = 0;
        }

        // The left, top and right insets follow the same rule: the visible frame's edge is
        // compared with the root's edge on that side.
        int leftInset = visibleFrame.left - rootLocation[0];
        if (leftInset < 0) {
            leftInset = 0;
        }

        int topInset = visibleFrame.top - rootLocation[1];
        if (topInset < 0) {
            topInset = 0;
        }

        int rightInset = (rootLocation[0] + root.getWidth()) - visibleFrame.right;
        if (rightInset < 0) {
            rightInset = 0;
        }

        // A large bottom inset means the soft keyboard is showing
        boolean hasKeyboard = bottomInset > LobbyUtils.dpToPx(80, density);
        LobbyUtils.updateLayoutPadding(
                actionButton, container, scrollView, state, panel, titleView, bottomPanel, density,
                firstInput, secondInput, leftInset, topInset, rightInset, bottomInset, hasKeyboard);
    }
}
