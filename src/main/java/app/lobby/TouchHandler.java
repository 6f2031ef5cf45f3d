/*
 * Forwards touches to GameBoardView: kind 0 to updateButtonScale, any other kind to
 * handlePressTouch.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;

public final class TouchHandler implements android.view.View.OnTouchListener {

    public final int kind;

    public final GameBoardView boardView;

    public TouchHandler(GameBoardView view, int i) {
        this.kind = i;
        this.boardView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = this.kind;
        GameBoardView target = this.boardView;
        switch (i) {
            case 0:
                GameBoardView.updateButtonScale(target, event);
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as clicks, still runs.
                return false;
            default:
                GameBoardView.handlePressTouch(target, event);
                return false;
        }
    }
}
