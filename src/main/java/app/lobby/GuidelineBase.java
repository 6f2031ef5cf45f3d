package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A helper view of a constraint layout: it draws nothing and refers to other children of the
 * layout by id (ids, count), applying its settings to their widgets.
 */
public abstract class GuidelineBase extends View {
    public int[] ids = new int[32];
    public int count;

    public GuidelineBase(Context context) {
        super(context);
        init(null);
    }

    public GuidelineBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    /** Reads the helper's attributes; subclasses read their own. */
    public void init(AttributeSet attributeSet) {
    }

    /** Adds a referenced child id, growing the array when full. */
    public void addId(int id) {
        if (count + 1 > ids.length) {
            ids = java.util.Arrays.copyOf(ids, ids.length * 2);
        }
        ids[count++] = id;
    }

    /** Re-applies the helper's visibility and elevation to the referenced views. */
    public void applyLayoutFeatures() {
        invalidate();
    }

    /** Applies the helper's settings to its widget; z is true for right-to-left layouts. */
    public void applyToParams(ConstraintWidget constraintWidget, boolean z) {
    }

    /** A helper has no size of its own unless it measures its children. */
    public void measureHelper(ConstraintGrid constraintGrid, int widthSpec, int heightSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
