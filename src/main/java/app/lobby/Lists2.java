package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers: a digest joined as one string, arrays as lists and clearing part of an array.
 */
public final class Lists2 {
    private Lists2() {
    }

    // Each byte through format, joined with no separator: a SHA-256 digest becomes 64 hex digits.
    public static String joinToString(byte[] bytes, Transformer2 format) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(format.transform(b));
        }
        return builder.toString();
    }

    public static List asList(Object[] values) {
        return Arrays.asList(values);
    }

    // A new list with the values of the array.
    public static List copyOf(int[] values) {
        ArrayList list = new ArrayList(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    public static List copyToList(int[] values) {
        return copyOf(values);
    }

    // Sets the elements from (included) to to (excluded) to null.
    public static void clearRange(Object[] array, int from, int to) {
        Arrays.fill(array, from, to, null);
    }
}
