/*
 * Reads motion-related styled attributes into public fields, turning each styleable index into a
 * branch of readAttributes through attrIndexMap.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

/**
 * Holds values read from the MOTION_ATTRS styleable.
 */
public final class AttributeReader {
    /**
     * Each field keeps its prior value when its attribute is absent, since that value is passed as
     * the default to the read.
     */
    public int layoutMode;
    public int intValue;
    public float floatValue;
    public float scale;

    /**
     * Maps a styleable index to a branch number: index 2 goes to branch 1 and is read as a float.
     * An index that isn't mapped gets 0 from SparseIntArray.get and matches no branch.
     */
    public static final SparseIntArray attrIndexMap = new SparseIntArray();

    static {
        attrIndexMap.append(2, 1);
        attrIndexMap.append(4, 2);
        attrIndexMap.append(5, 3);
        attrIndexMap.append(1, 4);
        attrIndexMap.append(0, 5);
        attrIndexMap.append(3, 6);
    }

    /** Reads the styled attributes of the given set into the fields above. */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.MOTION_ATTRS);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            switch (attrIndexMap.get(attr)) {
                case 1:
                    floatValue = array.getFloat(attr, floatValue);
                    break;
                case 2:
                    intValue = array.getInt(attr, intValue);
                    break;
                case 3: {
                    // A string value is read as text. Otherwise the integer is used as an index
                    // into LobbyUtils.interpolatorNames, so it must lie within that array.
                    if (array.peekValue(attr).type == TypedValue.TYPE_STRING) {
                        array.getString(attr);
                    } else {
                        String[] interpolatorNames = LobbyUtils.interpolatorNames;
                        int interp = array.getInteger(attr, 0);
                        String interpolatorName = interpolatorNames[interp];
                    }
                    break;
                }
                case 4:
                    array.getInt(attr, 0);
                    break;
                case 5:
                    layoutMode = AttributeHelper.readIntOr(array, attr, layoutMode);
                    break;
                case 6:
                    scale = array.getFloat(attr, scale);
                    break;
            }
        }
        // The TypedArray must be recycled once all indices have been read.
        array.recycle();
    }
}
