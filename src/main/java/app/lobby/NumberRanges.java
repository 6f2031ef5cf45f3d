/*
 * Clamps an int into a closed range, rejecting a range whose minimum lies above its maximum.
 */
package app.lobby;

/**
 * Clamping a value into a closed range.
 */
public final class NumberRanges {
    private NumberRanges() {
    }

    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
        }
        if (value < minimum) {
            return minimum;
        }
        // Example: coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0; a range with
        // minimum equal to maximum is allowed and always returns that value.
        return value > maximum ? maximum : value;
    }
}
