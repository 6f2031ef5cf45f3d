package app.lobby;

/**
 * Lets the table swallow whole gestures. Whether a gesture is blocked is asked once, on its
 * ACTION_DOWN; every later event of that gesture gets the same answer, and ACTION_UP or
 * ACTION_CANCEL ends it.
 */
public final class TouchGate {
    public boolean blocking;

    /** Returns true when the event is consumed; actionMasked is MotionEvent.getActionMasked(). */
    public final boolean handle(int actionMasked, ValueProvider blocked) {
        // 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL.
        if (actionMasked == 0) {
            this.blocking = (Boolean) blocked.getValue();
        }
        boolean consumed = this.blocking;
        if (actionMasked == 1 || actionMasked == 3) {
            this.blocking = false;
        }
        return consumed;
    }
}
