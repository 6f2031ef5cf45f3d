/*
 * Reads layout properties from an XML AttributeSet into four mutable fields. Fields whose
 * attributes are absent keep whatever values they held before the call.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class LayoutAttributes {
    public int mode;
    public int flags;
    public float ratio;
    public float weight;

    public final void loadAttributes(Context c, AttributeSet attrs) {
        TypedArray array = c.obtainStyledAttributes(attrs, AttributeIds.PROPERTY_ATTRS);
        int N = array.getIndexCount();

        // Only indexes present in the attribute set are visited. Index 2 and any others are
        // ignored.
        for (int i = 0; i < N; i++) {
            int attr = array.getIndex(i);
            if (attr == 1) {
                this.ratio = array.getFloat(attr, this.ratio);
            } else if (attr == 0) {
                this.mode = array.getInt(attr, this.mode);
                // The raw integer read from XML is replaced by the entry at that position in
                // AttributeValues.values.
                this.mode = AttributeValues.values[this.mode];
            } else if (attr == 4) {
                this.flags = array.getInt(attr, this.flags);
            } else if (attr == 3) {
                this.weight = array.getFloat(attr, this.weight);
            }
        }

        // Recycling returns the TypedArray to the framework, so the array must not be read after
        // this point.
        array.recycle();
    }
}
