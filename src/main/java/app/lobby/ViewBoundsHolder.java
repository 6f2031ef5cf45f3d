package app.lobby;

import android.view.View;

/**
 * The bounds of a view being animated as two points: the top-left corner (topMargin = left,
 * leftMargin = top) and the bottom-right (width = right, height = bottom). gravity and textSize
 * count how many of the two points have been set, so the bounds are applied once both are.
 */
public final class ViewBoundsHolder {
    public final View view;
    public int topMargin;
    public int leftMargin;
    public int width;
    public int height;
    public int gravity;
    public int textSize;

    public ViewBoundsHolder(View view) {
        this.view = view;
    }
}
