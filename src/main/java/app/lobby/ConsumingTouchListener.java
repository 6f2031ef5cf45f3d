/*
 * Touch listener that consumes every event, so the view's own touch handling never receives it.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
