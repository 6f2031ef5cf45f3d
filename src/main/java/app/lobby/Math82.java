package app.lobby;

/**
 * Rounding to int, half up; NaN throws as kotlin.math.roundToInt does.
 */
public final class Math82 {
    private Math82() {
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
