/*
 * Reads the layout geometry of a CarouselState along one axis. Orientation 0 uses the horizontal
 * edges, padding and width, and every other value uses the vertical ones. create accepts only 0 or
 * 1 and throws otherwise, while the constructor stores any value.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.View;

public final class OrientationHelper {
    public final CarouselState layoutManager;
    public final int orientation;

    public OrientationHelper(CarouselState lm, int orientation) {
        this.orientation = orientation;
        new Rect();
        this.layoutManager = lm;
    }

    public int getEndPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getPaddingBottom();
        }
    }

    /**
     * Content extent along the axis; for example, width 1080 with horizontal padding 48 gives
     * 1032.
     */
    public int getTotalSpace() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.width - this.layoutManager.getHorizontalPadding();
            default:
                return this.layoutManager.height - this.layoutManager.getVerticalPadding();
        }
    }

    /**
     * Position of the child's outer edge including decoration insets and margin: left 100, inset 8
     * and margin 12 give 80. The cast requires the child's layout params to be this package's
     * LayoutParams, else ClassCastException.
     */
    public int getDecoratedStart(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                return view.getLeft() - params.decorInsets.left - params.leftMargin;
            default:
                LayoutParams params2 = (LayoutParams) view.getLayoutParams();
                return view.getTop() - params2.decorInsets.top - params2.topMargin;
        }
    }

    /**
     * Mirrors getDecoratedStart by adding the right or bottom inset and margin to the child's far
     * edge.
     */
    public int getDecoratedEnd(View view) {
        switch (this.orientation) {
            case 0:
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                return view.getRight() + params.decorInsets.right + params.rightMargin;
            default:
                LayoutParams params2 = (LayoutParams) view.getLayoutParams();
                return view.getBottom() + params2.decorInsets.bottom + params2.bottomMargin;
        }
    }

    public static OrientationHelper create(CarouselState layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return new OrientationHelper(layoutManager, 0);
            case 1:
                return new OrientationHelper(layoutManager, 1);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }
}
