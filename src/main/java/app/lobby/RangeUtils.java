/*
 * Small numeric helpers: clamps that reject an inverted range, one-sided bounds, and a half-open
 * integer range.
 */
package app.lobby;

/** Clamping and range helpers over numbers. */
public final class RangeUtils {
    private RangeUtils() {
    }

    public static float clampFloat(float value, float min, float max) {
        // A min above max throws before clamping; otherwise clampFloat(1.4f, 0.5f, 1.2f) gives
        // 1.2f and 0.2f gives 0.5f. A NaN value fails the first test and comes back as NaN from
        // Math.min.
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    public static int clampInt(int value, int min, int max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    /**
     * The same as clampInt: clamp(-3, 0, 10) gives 0 and clamp(15, 0, 10) gives 10.
     */
    public static int clamp(int value, int min, int max) {
        return clampInt(value, min, max);
    }

    public static double coerceIn(double value, double min, double max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    public static long maxLong(long value, long min) {
        return Math.max(value, min);
    }

    public static float maxFloat(float value, float min) {
        return Math.max(value, min);
    }

    public static float minFloat(float value, float max) {
        return Math.min(value, max);
    }

    public static double atLeastZero(double value) {
        return Math.max(value, 0.0);
    }

    /** The indices from start up to, but not including, end. */
    public static IndexRange until(int start, int end) {
        // end - 1 would overflow at Integer.MIN_VALUE, so that end yields the range 1 to 0
        // instead; otherwise until(2, 5) gives the range 2 to 4.
        return end <= Integer.MIN_VALUE ? new IndexRange(1, 0, 1) : new IndexRange(start, end - 1, 1);
    }
}
