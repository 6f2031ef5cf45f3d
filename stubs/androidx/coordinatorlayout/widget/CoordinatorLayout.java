// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: the callers read its last
// window insets (n), its status-bar-background flag (o) and its private hierarchy listener, and
// call p(int) (onChildViewsChanged) and onLayoutChild. Children are laid out as in a frame.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.lobby.HierarchyListener;
import app.lobby.InsetsSnapshot;

public class CoordinatorLayout extends FrameLayout {
    /** The window insets last applied. */
    public InsetsSnapshot n;
    /** Whether the status bar background is drawn (there was a system inset). */
    public boolean o;
    /** The listener the app set; the layout's own HierarchyListener forwards to it. */
    public ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnHierarchyChangeListener(new HierarchyListener(this));
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        mOnHierarchyChangeListener = listener;
    }

    /**
     * The children changed (type 0 pre-draw, 1 scroll, 2 a child removed): with no dependent
     * views to update, the layout is redone.
     */
    public void p(int type) {
        requestLayout();
    }

    /** Lays one child out inside the padding by its layout gravity. */
    public void onLayoutChild(View child, int layoutDirection) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        int gravity = lp.gravity == -1 ? Gravity.TOP | Gravity.START : lp.gravity;
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int parentLeft = getPaddingLeft() + lp.leftMargin;
        int parentRight = getWidth() - getPaddingRight() - lp.rightMargin;
        int parentTop = getPaddingTop() + lp.topMargin;
        int parentBottom = getHeight() - getPaddingBottom() - lp.bottomMargin;
        int absolute = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        int left;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                left = parentLeft + (parentRight - parentLeft - width) / 2;
                break;
            case Gravity.RIGHT:
                left = parentRight - width;
                break;
            default:
                left = parentLeft;
        }
        int top;
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                top = parentTop + (parentBottom - parentTop - height) / 2;
                break;
            case Gravity.BOTTOM:
                top = parentBottom - height;
                break;
            default:
                top = parentTop;
        }
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int direction = getLayoutDirection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                onLayoutChild(child, direction);
            }
        }
    }
}
