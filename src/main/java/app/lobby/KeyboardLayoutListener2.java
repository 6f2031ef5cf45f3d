/*
 * Reacts to layout passes by comparing the root's on-screen rectangle with the visible window
 * frame. It clamps each overlap to zero or more and hands the four insets, plus a large-bottom
 * flag, to LoginView.applyDialogInsets.
 */
package app.lobby;

import android.graphics.Rect;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.ViewTreeObserver;

/**
 * Runs on every global layout pass of the root's view tree. Each pass measures how much of the
 * root lies outside the window's visible frame on each side and passes those insets to
 * LoginView.applyDialogInsets.
 */
public final class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameLayout root;
    public final LoginView metrics;
    public final ImageButton modeButton;
    public final TextView statusText;
    public final LinearLayout titleBar;
    public final FrameLayout topSpacer;
    public final ScrollView mainScroll;
    public final TextView hintText;
    public final LinearLayout bottomBar;
    public final EditText input;
    public final Splitter controller;

    /**
     * Stores the views and helpers that are passed unchanged to applyDialogInsets on every pass;
     * none are reassigned after construction.
     */
    public KeyboardLayoutListener2(FrameLayout root, LoginView metrics, ImageButton modeButton, TextView statusText, LinearLayout titleBar, FrameLayout topSpacer, ScrollView mainScroll, TextView hintText, LinearLayout bottomBar, EditText input, Splitter controller) {
        this.root = root;
        this.metrics = metrics;
        this.modeButton = modeButton;
        this.statusText = statusText;
        this.titleBar = titleBar;
        this.topSpacer = topSpacer;
        this.mainScroll = mainScroll;
        this.hintText = hintText;
        this.bottomBar = bottomBar;
        this.input = input;
        this.controller = controller;
    }

    @Override
    public final void onGlobalLayout() {
        int bottomInset;
        int leftInset;
        int topInset;
        int rightInset;
        Rect rect = new Rect();
        FrameLayout frameLayout = this.root;
        // rect receives the visible frame and location receives the root's top-left corner, both
        // in screen coordinates, so the differences below compare like with like.
        frameLayout.getWindowVisibleDisplayFrame(rect);
        int[] location = new int[2];
        frameLayout.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];
        // parts of the root hidden outside the visible frame, clamped at zero
        bottomInset = (screenY + frameLayout.getHeight()) - rect.bottom;
        if (bottomInset < 0) {
            bottomInset = 0;
        }
        int left = rect.left - screenX;
        leftInset = left < 0 ? 0 : left;
        int top = rect.top - screenY;
        topInset = top < 0 ? 0 : top;
        // Same rule on the right: the amount by which the root's right edge passes the frame's
        // right edge, or 0.
        int right = screenX + frameLayout.getWidth() - rect.right;
        rightInset = right < 0 ? 0 : right;
        LoginView loginView = this.metrics;
        // The last argument is true only when the bottom inset is larger than the value
        // metrics.dp(80) returns, so a small overlap leaves that flag false.
        LoginView.applyDialogInsets(this.modeButton, this.statusText, this.titleBar, loginView, this.topSpacer, this.mainScroll, this.hintText, this.bottomBar, this.input, this.controller, leftInset, topInset, rightInset, bottomInset, bottomInset > loginView.dp(80));
    }
}
