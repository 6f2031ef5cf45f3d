/*
 * Gives a child's start and end edge on one axis, widened by its layout margins, and the layout
 * manager's leading padding on that axis. Orientation 0 reads left and right edges and left
 * padding; any other value reads top and bottom and top padding. Decorations are not counted.
 */
package app.lobby;

import android.view.View;

/**
 * Measures children of a carousel along one axis (orientation 0 horizontal, 1 vertical), with
 * their decorations and margins, relative to the layout manager's padding.
 */
public final class AxisHelper {
    public final CarouselState layoutManager;
    public final int orientation;

    public AxisHelper(CarouselState layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.orientation = orientation;
    }

    public int getDecoratedStart(View child) {
        // A child at left 40 with a left margin of 8 starts at 32.
        return this.orientation == 0 ? child.getLeft() - marginStart(child) : child.getTop() - marginTop(child);
    }

    public int getDecoratedEnd(View child) {
        return this.orientation == 0 ? child.getRight() + marginEnd(child) : child.getBottom() + marginBottom(child);
    }

    public int getStartAfterPadding() {
        return this.orientation == 0 ? this.layoutManager.getPaddingLeft() : this.layoutManager.getPaddingTop();
    }

    /**
     * Null when the params carry no margins, so each margin helper then counts 0.
     */
    private static android.view.ViewGroup.MarginLayoutParams margins(View child) {
        return child.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams
                ? (android.view.ViewGroup.MarginLayoutParams) child.getLayoutParams() : null;
    }

    private static int marginStart(View child) {
        android.view.ViewGroup.MarginLayoutParams m = margins(child);
        return m == null ? 0 : m.leftMargin;
    }

    private static int marginEnd(View child) {
        android.view.ViewGroup.MarginLayoutParams m = margins(child);
        return m == null ? 0 : m.rightMargin;
    }

    private static int marginTop(View child) {
        android.view.ViewGroup.MarginLayoutParams m = margins(child);
        return m == null ? 0 : m.topMargin;
    }

    private static int marginBottom(View child) {
        android.view.ViewGroup.MarginLayoutParams m = margins(child);
        return m == null ? 0 : m.bottomMargin;
    }
}
