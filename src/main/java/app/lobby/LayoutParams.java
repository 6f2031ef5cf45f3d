package app.lobby;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of a list child: margins plus the insets its item decorations add. */
public class LayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect decorInsets = new Rect();

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
