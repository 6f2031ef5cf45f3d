// Stand-in for androidx.constraintlayout.widget.ConstraintLayout: the callers read its private
// mChildrenByIds map and subclass it. It keeps children by id and lays them out as a frame.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.lobby.ConstraintParams;

public class ConstraintLayout extends FrameLayout {
    /** Children by their view id. */
    public final SparseArray<View> mChildrenByIds = new SparseArray<>();

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Only records the child by id; the library class also sets up helper and guideline children.
     */
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        if (view.getId() != View.NO_ID) {
            mChildrenByIds.put(view.getId(), view);
        }
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        mChildrenByIds.remove(view.getId());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != View.NO_ID) {
                mChildrenByIds.put(child.getId(), child);
            }
        }
    }

    /**
     * Returns the app's ConstraintParams where the library returns its own
     * ConstraintLayout.LayoutParams.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ConstraintParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new ConstraintParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ConstraintParams(p);
    }
}
