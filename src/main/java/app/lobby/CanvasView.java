/*
 * Forwards each draw pass and each touch event of an Android view to a TableView, so the view
 * holds no state of its own beyond that delegate.
 */
package app.lobby;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

/**
 * A view that hands drawing and touch handling to a TableView.
 */
public final class CanvasView extends View implements CanvasHost {
    public final TableView delegate;

    public CanvasView(MainActivity activity, TableView tableView) {
        super(activity);
        this.delegate = tableView;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        delegate.drawScene(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The delegate's boolean goes straight back to Android, which uses it to decide whether
        // this view consumed the touch.
        return delegate.handleTouch(event);
    }
}
