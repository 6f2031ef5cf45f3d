package app.lobby;

import android.content.res.TypedArray;
import android.util.TypedValue;

/** Typed attribute reads that tolerate a value of another kind. */
public final class AttributeHelper {
    private AttributeHelper() {
    }

    /** An integer attribute, or the fallback when the value is a reference or not a number. */
    public static int readIntOr(TypedArray array, int index, int fallback) {
        TypedValue value = array.peekValue(index);
        if (value == null || value.type < TypedValue.TYPE_FIRST_INT || value.type > TypedValue.TYPE_LAST_INT) {
            return fallback;
        }
        return value.data;
    }
}
