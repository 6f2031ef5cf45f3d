/*
 * Wraps arrays as fixed-size, array-backed lists.
 */
package app.lobby;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed-size lists of given values.
 */
public final class ArrayLists {
    private ArrayLists() {
    }

    /**
     * Same result as asList below.
     */
    public static <T> List<T> listOf(T[] values) {
        return Arrays.asList(values);
    }

    public static <T> List<T> asList(T[] values) {
        return Arrays.asList(values);
    }
}
