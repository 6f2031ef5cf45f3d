package app.lobby;

import android.view.View;

/**
 * A widget as the measurer sees it: its view, its size, its dimension behaviours and the limits
 * a match-constraint size keeps to.
 */
public class LayoutWidget extends Q9 {
    public View companionView;
    public final WidgetAnchor leftAnchor = new WidgetAnchor();
    public final WidgetAnchor topAnchor = new WidgetAnchor();
    public final WidgetAnchor rightAnchor = new WidgetAnchor();
    public final WidgetAnchor bottomAnchor = new WidgetAnchor();
    /** Behaviour per axis: 1 fixed, 2 wrap, 3 match constraint, 4 match parent. */
    public final int[] dimensionBehaviors = c0;
    /** Match-constraint default per axis, width then height. */
    public final int[] matchConstraintDefaults = new int[2];
    /** Last measured width and height, then the width and height specs used. */
    public final int[] blocks = new int[4];
    public int matchConstraintDefaultWidth;
    public int matchConstraintDefaultHeight;
    public float dimensionRatio;
    public int minWidth;
    public int minHeight;
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public boolean hasBaseline;
    public int baselineDistance;
    public int lastBaseline;
    public int width;
    public int height;

    public int getWidth() {
        return visibility == 8 ? 0 : width;
    }

    public int getHeight() {
        return visibility == 8 ? 0 : height;
    }

    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    /** The size the solver gave this axis, as the measurer forces it on the view. */
    public int getResolvedWidth() {
        return width;
    }

    public int getResolvedHeight() {
        return height;
    }
}
