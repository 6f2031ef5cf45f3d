/*
 * Forwards touches from a touch area to a view, and extends the area by the system touch slop once
 * a press has started. A press begins only on a down event inside the inner bounds. Moves, up and
 * cancel events are forwarded only while pressed. Each forwarded event is relocated against the
 * target bounds, and the view's dispatchTouchEvent result is returned.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class TouchSlopDelegate extends TouchDelegate {

    public boolean pressed;

    public final View view;

    /**
     * System touch slop for the view's context, in pixels, used to grow the inner bounds into
     * slopBounds.
     */
    public final int slop;

    public final Rect bounds;

    public final Rect slopBounds;

    public final Rect targetBounds;

    public TouchSlopDelegate(Rect innerBounds, Rect outerBounds, View view) {
        super(innerBounds, view);
        this.slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.bounds = new Rect();
        this.slopBounds = new Rect();
        this.targetBounds = new Rect();
        this.bounds.set(innerBounds);
        this.slopBounds.set(innerBounds);
        // Insetting by the negative slop grows the rectangle on every side. With a slop of 8,
        // bounds 0,0,100,50 become -8,-8,108,58.
        int i = -this.slop;
        this.slopBounds.inset(i, i);
        this.targetBounds.set(outerBounds);
        this.view = view;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean z = true;
        // False once a pressed pointer has moved beyond the slop bounds.
        boolean hit = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        // Action 0 is down, 1 up, 2 move and 3 cancel. Any other action value, including pointer
        // actions, is not forwarded.
        if (action != 0) {
            if (action != 1 && action != 2) {
                if (action != 3) {
                    z = false;
                } else {
                    boolean wasPressed = this.pressed;
                    this.pressed = false;
                    // Cancel clears the press and is forwarded only if a press was active.
                    z = wasPressed;
                }
            } else {
                // Up and move are forwarded only while pressed. A pressed pointer outside
                // slopBounds no longer counts as hitting.
                z = this.pressed;
                if (z && !this.slopBounds.contains(x, y)) {
                    hit = false;
                }
            }
        } else if (this.bounds.contains(x, y)) {
            this.pressed = true;
        } else {
            this.pressed = false;
            z = false;
        }
        if (z) {
            Rect rect = this.targetBounds;
            View view = this.view;
            // A hitting pointer outside the target bounds is moved to the view's centre; otherwise
            // its coordinates are made relative to the target's top-left. With target 10,10,60,40,
            // a point at 30,20 becomes 20,10, while a hit at 80,20 is moved to the centre.
            if (hit && !rect.contains(x, y)) {
                event.setLocation(view.getWidth() / 2, view.getHeight() / 2);
            } else {
                event.setLocation(x - rect.left, y - rect.top);
            }
            z = view.dispatchTouchEvent(event);
        }
        return z;
    }
}
