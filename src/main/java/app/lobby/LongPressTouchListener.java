/*
 * Turns a drag that starts on a menu item view or an overflow button into a gesture inside that
 * view's popup list. On a down event it posts two delayed runnables. When a move leaves the view's
 * bounds plus touch slop, it cancels them and calls `showPopup`. If that reports true, forwarding
 * begins and the view gets a synthetic cancel. While forwarding, each event is shifted into the
 * popup list's coordinates and passed to it. Forwarding ends when the list stops taking events or
 * on up or cancel, after which the popup is hidden or dismissed. `mode` picks between the two
 * kinds of source view.
 */
package app.lobby;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class LongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public View source;
    /**
     * 0 means `source` is an ActionMenuItemView, 1 an OverflowButton; only the two secondary
     * constructors set it, and the View-only constructor leaves 0 with a null source.
     */
    public int mode;
    public final View view;
    public boolean forwarding;
    /**
     * Pointer captured on ACTION_DOWN and followed for moves and forwarding; reset to -1 on
     * detach.
     */
    public int activePointerId;
    /**
     * Two-int scratch array reused for every getLocationOnScreen call while forwarding.
     */
    public final int[] locationBuffer;
    /**
     * Both runnables are created on the first down event and reposted on later ones.
     */
    public DelayedTouchRunnable longPressRunnable;
    public DelayedTouchRunnable pressRunnable;
    public final int longPressTimeout;
    public final int tapTimeout;
    public final float touchSlop;

    public LongPressTouchListener(View view) {
        this.locationBuffer = new int[2];
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        this.touchSlop = vc.getScaledTouchSlop();
        int t = ViewConfiguration.getTapTimeout();
        this.tapTimeout = t;
        int lp = ViewConfiguration.getLongPressTimeout();
        // Midpoint of the tap and long-press timeouts: with 100 ms and 500 ms the long-press
        // runnable fires after 300 ms.
        this.longPressTimeout = (t + lp) / 2;
    }

    public LongPressTouchListener(ActionMenuItemView tView) {
        this((View) tView);
        this.mode = 0;
        this.source = tView;
    }

    public LongPressTouchListener(OverflowButton dp, OverflowButton tView) {
        this(tView);
        this.mode = 1;
        this.source = dp;
    }

    /**
     * Removes whichever runnables have been created; a runnable that was never created is skipped.
     */
    public void cancelPending() {
        DelayedTouchRunnable lp = longPressRunnable;
        View v = view;
        if (lp != null) v.removeCallbacks(lp);
        DelayedTouchRunnable pr = pressRunnable;
        if (pr != null) v.removeCallbacks(pr);
    }

    /**
     * Mode 0 follows the item view's callback to its owner's popup helper, mode 1 the button's
     * controller; a null link anywhere yields null.
     */
    public MenuPopupBase getPopup() {
        switch (mode) {
            case 0:
                View src = this.source;
                ItemPopupCallback itemData = ((ActionMenuItemView) src).m;
                if (itemData == null) return null;
                PopupMenuHelper ap = ((ActionItemPopupCallback) itemData).owner.actionPopup;
                if (ap == null) return null;
                return ap.getPopup();
            default:
                View src2 = this.source;
                OverflowController popup = ((OverflowButton) src2).controller;
                PopupMenuHelper ap2 = popup.overflowPopup;
                if (ap2 == null) return null;
                return ap2.getPopup();
        }
    }

    /**
     * Mode 0 opens nothing itself: it reports true only if the item view's filter passes and the
     * popup is already showing. Mode 1 asks the controller to show the overflow menu and always
     * reports true.
     */
    public boolean showPopup() {
        switch (mode) {
            case 0:
                ActionMenuItemView tv = (ActionMenuItemView) source;
                TileFilter hasText = tv.k;
                if (hasText != null) {
                    boolean hasOverflow = hasText.test(tv.h);
                    if (hasOverflow) {
                        MenuPopupBase popup = getPopup();
                        if (popup != null && popup.isShowing2()) return true;
                    }
                }
                return false;
            default:
                ((OverflowButton) source).controller.showOverflowMenu();
                return true;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        forwarding = false;
        activePointerId = -1;
        DelayedTouchRunnable pr = pressRunnable;
        if (pr != null) view.removeCallbacks(pr);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // `z` holds the forwarding state at entry; OR-ing it into the result reports the event
        // that ends forwarding as consumed too.
        boolean z = forwarding;
        View view = this.view;
        if (z) {
            // While forwarding, hand the event to the popup's list; stop when it no longer takes it.
            boolean consumed;
            MenuPopupBase popup = getPopup();
            if (popup != null && popup.isShowing2()) {
                ForwardingListView ml = (ForwardingListView) popup.getListView();
                if (ml != null && ml.isShown()) {
                    // Copy moved from this view's coordinates to the list's: add the view's screen
                    // origin, then subtract the list's. With the view at (100,200), the list at
                    // (80,400) and a touch at (10,10), the list sees (30,-190).
                    MotionEvent buf = MotionEvent.obtainNoHistory(event);
                    int[] offset = this.locationBuffer;
                    view.getLocationOnScreen(offset);
                    buf.offsetLocation(offset[0], offset[1]);
                    ml.getLocationOnScreen(offset);
                    buf.offsetLocation(-offset[0], -offset[1]);
                    boolean handled = ml.handleForwardedEvent(buf, this.activePointerId);
                    buf.recycle();
                    int action = event.getActionMasked();
                    if (handled) {
                        // A handled up or cancel still ends forwarding, so it falls through to the
                        // teardown below.
                        boolean still = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                        if (still) {
                            consumed = true;
                            forwarding = consumed;
                            return consumed || z;
                        }
                    }
                }
            }
            // Teardown. Mode 1 hides the overflow menu unless an open is pending. Other modes
            // dismiss a showing popup.
            switch (mode) {
                case 1:
                    OverflowController popup2 = ((OverflowButton) this.source).controller;
                    if (popup2.pendingOpen != null) {
                        consumed = false;
                    } else {
                        popup2.hideOverflowMenu();
                        consumed = true;
                    }
                    break;
                default:
                    MenuPopupBase p2 = getPopup();
                    if (p2 != null && p2.isShowing2()) {
                        p2.dismiss();
                    }
                    consumed = true;
                    break;
            }
            // The inversion means a finished teardown clears forwarding, while mode 1 with a
            // pending open leaves forwarding on for later events.
            consumed = !consumed;
            forwarding = consumed;
            return consumed || z;
        }
        boolean wasForwarding = false;
        if (view.isEnabled()) {
            boolean res;
            boolean inView;
            int action = event.getActionMasked();
            // MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel.
            switch (action) {
                case 0:
                    activePointerId = event.getPointerId(0);
                    if (pressRunnable == null) {
                        pressRunnable = new DelayedTouchRunnable(this, 0);
                    }
                    view.postDelayed(pressRunnable, tapTimeout);
                    if (longPressRunnable == null) {
                        longPressRunnable = new DelayedTouchRunnable(this, 1);
                    }
                    view.postDelayed(longPressRunnable, longPressTimeout);
                    break;
                case 1:
                case 3:
                    cancelPending();
                    break;
                case 2:
                    int pi = event.findPointerIndex(activePointerId);
                    if (pi >= 0) {
                        float x = event.getX(pi);
                        float y = event.getY(pi);
                        float slop = touchSlop;
                        float l = -slop;
                        // Local bounds widened by slop on every side: for a view 100 wide with
                        // slop 8, x stays inside for -8 to under 108.
                        if (!(x >= l && y >= l
                                && x < (float) (view.getRight() - view.getLeft()) + slop
                                && y < (float) (view.getBottom() - view.getTop()) + slop)) {
                            cancelPending();
                            // Once the finger leaves, ancestors may not intercept, so a scrolling
                            // parent cannot take over the drag.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            res = showPopup();
                            if (res) {
                                inView = true;
                            } else {
                                inView = false;
                            }
                            wasForwarding = inView;
                        }
                    }
                    break;
                default:
                    break;
            }
            boolean consumed = wasForwarding;
            if (consumed) {
                long now = SystemClock.uptimeMillis();
                // Synthetic ACTION_CANCEL so the view drops its own press handling once the popup
                // takes the gesture.
                MotionEvent cancel = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        // For a disabled view this stores false and the listener returns false.
        forwarding = wasForwarding;
        return wasForwarding || z;
    }
}
