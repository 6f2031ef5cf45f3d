/*
 * Math.round rounds half up, so 2.5f gives 3 and -2.5f gives -2.
 */
package app.lobby;

/** Rounding that refuses NaN. */
public final class MathHelpers {
    private MathHelpers() {
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) throw new IllegalArgumentException("Cannot round NaN value.");
        return Math.round(value);
    }
}
