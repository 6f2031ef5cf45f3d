package app.lobby;

/**
 * Runs after a press on a view that forwards drags into a popup. Kind 0 (tap timeout): the view's
 * parent stops intercepting the gesture. Kind 1 (long press): the popup opens and forwarding
 * starts.
 */
public final class DelayedTouchRunnable implements Runnable {
    public final LongPressTouchListener listener;
    public final int kind;

    public DelayedTouchRunnable(LongPressTouchListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                android.view.ViewParent parent = this.listener.view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return;
            default:
                LongPressTouchListener touch = this.listener;
                touch.cancelPending();
                if (touch.view.isEnabled() && !touch.view.isLongClickable() && touch.showPopup()) {
                    touch.view.getParent().requestDisallowInterceptTouchEvent(true);
                    long now = android.os.SystemClock.uptimeMillis();
                    android.view.MotionEvent cancel = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    touch.view.onTouchEvent(cancel);
                    cancel.recycle();
                    touch.forwarding = true;
                }
                return;
        }
    }
}
