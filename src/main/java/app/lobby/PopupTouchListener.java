/*
 * Touch handler whose behaviour is chosen by mode, with target cast to the type that mode expects.
 * In mode 0 the target is a BasePopupWindow: a press landing inside the showing popup's bounds
 * schedules its delayedTask after 250 ms, and a release cancels it. The task therefore runs only
 * if the press is held that long. Mode 0 always returns false, so the event still reaches other
 * handlers. In other modes a checked Checkable view passes the event to the target GestureDetector
 * and returns its result.
 */
package app.lobby;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public PopupTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                int action = event.getAction();
                int tx = (int) event.getX();
                int ty = (int) event.getY();
                BasePopupWindow basePopupWindow = (BasePopupWindow) this.target;
                // Action 0 is ACTION_DOWN. The bounds test uses view-relative coordinates, so a
                // touch at x = -3 or at the popup width does not schedule the task.
                if (action == 0) {
                    PopupWindow popupWindow = basePopupWindow.popupWindow;
                    if (popupWindow != null && popupWindow.isShowing()
                            && tx >= 0 && tx < basePopupWindow.popupWindow.getWidth()
                            && ty >= 0 && ty < basePopupWindow.popupWindow.getHeight()) {
                        basePopupWindow.handler.postDelayed(basePopupWindow.delayedTask, 250L);
                        return false;
                    }
                }
                // Action 1 is ACTION_UP. Cancelling here is what separates a long press from a
                // short tap.
                if (action == 1) {
                    basePopupWindow.handler.removeCallbacks(basePopupWindow.delayedTask);
                    return false;
                }
                return false;
            default:
                // An unchecked view never feeds the detector and reports the event as not
                // consumed.
                if (((Checkable) view).isChecked()) {
                    return ((GestureDetector) this.target).onTouchEvent(event);
                }
                return false;
        }
    }
}
