package app.lobby;

/**
 * Rounding and clamping for drawing.
 */
public final class MathUtil {
    private MathUtil() {
    }

    // Rounds half up; NaN cannot be rounded.
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    public static float clamp(float value, float minimum, float maximum) {
        return value < minimum ? minimum : (value > maximum ? maximum : value);
    }
}
