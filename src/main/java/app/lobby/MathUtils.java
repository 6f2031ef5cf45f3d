/*
 * Clamps floats and doubles, rounds, builds int ranges and resolves color attributes. The float
 * and double clamps throw on an empty range, while coerceAtLeast and coerceAtMost take one bound
 * and never throw. clamp and coerceIn both defer to clampFloat, so they share its check.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Number helpers: clamping, rounding and ranges (the Kotlin ranges and math calls of the code).
 */
public final class MathUtils {
    public static float clampFloat(float value, float min, float max) {
        // A min above max leaves no value to return, so it throws; min equal to max returns that
        // bound for any value.
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static float clamp(float value, float min, float max) {
        return clampFloat(value, min, max);
    }

    public static float coerceIn(float value, float min, float max) {
        return clampFloat(value, min, max);
    }

    public static double clampDouble(double value, double min, double max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : (value > max ? max : value);
    }

    public static long coerceAtLeast(long value, long min) {
        return value < min ? min : value;
    }

    public static float coerceAtMost(float value, float max) {
        return value > max ? max : value;
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** start until end: the ints from start up to end - 1. */
    public static IndexRange rangeUntil(int start, int end) {
        // The range's end is inclusive, so the exclusive end drops by one: rangeUntil(2, 5)
        // becomes IndexRange(2, 4, 1), the ints 2, 3 and 4.
        return new IndexRange(start, end - 1, 1);
    }

    /** A color state list attribute: a color list resource when it names one, else the color. */
    public static ColorStateList resolveColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            // A resource id of 0 means the attribute holds no reference, such as an inline color,
            // so it falls through to getColorStateList.
            if (resourceId != 0) {
                ColorStateList list = context.getColorStateList(resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }
}
