/*
 * Gives a SideSheetBehavior the geometry for one edge. Kind 0 works on left margins and the
 * parent's left coordinate, and any other kind mirrors this on right margins and the right
 * coordinate. Every value is computed from the behavior's k, l, m, n and o fields, read fresh on
 * each call.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends CommonUtils2 {
    public final int kind;
    public final SideSheetBehavior behavior;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int i) {
        this.kind = i;
        this.behavior = sideSheetBehavior;
    }

    /**
     * Both kinds apply the same rule: horizontal speed must beat vertical speed and exceed 500. So
     * (800, 300) flings, while (400, 100) and (800, 900) do not.
     */
    @Override // app.lobby.CommonUtils2
    public final boolean canFling(float xVelocity, float yVelocity) {
        switch (this.kind) {
            case 0:
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    this.behavior.getClass();
                    if (Math.abs(xVelocity) > 500) {
                        return true;
                    }
                }
                return false;
            default:
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    this.behavior.getClass();
                    if (Math.abs(xVelocity) > 500) {
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * The margin changes only when i is at most m. Kind 0 copies i2 into leftMargin; the other
     * kind sets rightMargin to m - i, for example 1080 - 780 = 300.
     */
    @Override // app.lobby.CommonUtils2
    public final void applyMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        switch (this.kind) {
            case 0:
                if (i <= this.behavior.m) {
                    marginLayoutParams.leftMargin = i2;
                }
                break;
            default:
                int i3 = this.behavior.m;
                if (i <= i3) {
                    marginLayoutParams.rightMargin = i3 - i;
                }
                break;
        }
    }

    /**
     * With l = 300, m = 1080 and n = o = 0, kind 0 maps i = -150 to (-150 + 300) / (0 + 300) =
     * 0.5. The other kind maps i = 930 to (1080 - 930) / (1080 - 780) = 0.5.
     */
    @Override // app.lobby.CommonUtils2
    public final float getFraction(int i) {
        switch (this.kind) {
            case 0:
                float startInset = getStartInset();
                return (i - startInset) / (getMinimumSize() - startInset);
            default:
                float f = this.behavior.m;
                return (f - i) / (f - getMinimumSize());
        }
    }

    /**
     * Returns the layout's left or right coordinate, not a child count.
     */
    @Override // app.lobby.CommonUtils2
    public final int getChildCount(CoordinatorLayout coordinatorLayout) {
        switch (this.kind) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    /**
     * Using the same numbers, kind 0 gives -300 and the other kind gives getMinimumSize, 780.
     */
    @Override // app.lobby.CommonUtils2
    public final int getGravityFlags() {
        switch (this.kind) {
            case 0:
                return -this.behavior.l;
            default:
                return getMinimumSize();
        }
    }

    @Override // app.lobby.CommonUtils2
    public final int getMarginSpan(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.kind) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Results are clamped at zero: for kind 1, m = 200 with l = 300 and o = 0 gives -100, which
     * becomes 0.
     */
    @Override // app.lobby.CommonUtils2
    public final int getMinimumSize() {
        switch (this.kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return Math.max(0, sideSheetBehavior.n + sideSheetBehavior.o);
            default:
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                return Math.max(0, sideSheetBehavior2.m - sideSheetBehavior2.l - sideSheetBehavior2.o);
        }
    }

    /**
     * Kind 0 returns o; the other kind returns m, the same value its getStartInset returns.
     */
    @Override // app.lobby.CommonUtils2
    public final int getEndInset() {
        switch (this.kind) {
            case 0:
                return this.behavior.o;
            default:
                return this.behavior.m;
        }
    }

    /**
     * For kind 0, the value is the negation of l + o, for example -300 with l = 300 and o = 0.
     */
    @Override // app.lobby.CommonUtils2
    public final int getStartInset() {
        switch (this.kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return -sideSheetBehavior.l - sideSheetBehavior.o;
            default:
                return this.behavior.m;
        }
    }

    /**
     * Returns a fixed 1 for kind 0 and 0 otherwise.
     */
    @Override // app.lobby.CommonUtils2
    public final int getScrollRange() {
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Kind 0 accepts positive x velocity and the other kind accepts negative, so each moves toward
     * its own direction.
     */
    @Override // app.lobby.CommonUtils2
    public final boolean shouldSnap(float xVelocity) {
        switch (this.kind) {
            case 0:
                return xVelocity > 0.0f;
            default:
                return xVelocity < 0.0f;
        }
    }

    /**
     * Compares a view edge with the midpoint between two positions, using integer division. With
     * the numbers above, kind 0 tests right < (0 + 300) / 2 = 150, and the other kind tests left >
     * (780 + 1080) / 2 = 930.
     */
    @Override // app.lobby.CommonUtils2
    public final boolean isDirectChild(View view) {
        switch (this.kind) {
            case 0:
                return view.getRight() < (getMinimumSize() - getStartInset()) / 2;
            default:
                return view.getLeft() > (getMinimumSize() + this.behavior.m) / 2;
        }
    }

    /**
     * Projects the view edge by touchYPosition times k and passes only when the absolute result
     * exceeds 0.5.
     */
    @Override // app.lobby.CommonUtils2
    public final boolean onEdgeDrag(View view, float touchYPosition) {
        switch (this.kind) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                float fAbs = Math.abs(view.getLeft() + (touchYPosition * sideSheetBehavior.k));
                sideSheetBehavior.getClass();
                return fAbs > 0.5f;
            default:
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                float fAbs2 = Math.abs(view.getRight() + (touchYPosition * sideSheetBehavior2.k));
                sideSheetBehavior2.getClass();
                return fAbs2 > 0.5f;
        }
    }

    /**
     * Adds o to the right edge for kind 0 and subtracts o from the left edge otherwise.
     */
    @Override // app.lobby.CommonUtils2
    public final int measureChild(View child) {
        switch (this.kind) {
            case 0:
                return child.getRight() + this.behavior.o;
            default:
                return child.getLeft() - this.behavior.o;
        }
    }
}
