package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.HashMap;

/**
 * The constraints of one view in a constraint set: its layout settings, visibility and alpha
 * (propertySet), transform, motion and custom attributes.
 */
public final class ConstraintEntry {
    public int viewId;
    public final Layout layout = new Layout();
    public final LayoutAttributes propertySet = new LayoutAttributes();
    public final ViewAttributes transform = new ViewAttributes();
    public final AttributeReader motion = new AttributeReader();
    public final HashMap customAttributes = new HashMap();

    /** The layout settings of a constrained view, kept by their index in LAYOUT_PARAMS_ATTRS. */
    public static final class Layout {
        public boolean isGuideline;
        /** 0 for a plain view, 1 for a barrier. */
        public int helperType;
        public final SparseArray<TypedValue> values = new SparseArray<>();

        public void fillFromAttributes(Context context, AttributeSet attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.LAYOUT_PARAMS_ATTRS);
            try {
                for (int i = 0; i < array.getIndexCount(); i++) {
                    int index = array.getIndex(i);
                    TypedValue value = new TypedValue();
                    if (array.getValue(index, value)) {
                        values.put(index, value);
                    }
                }
            } finally {
                array.recycle();
            }
        }
    }
}
