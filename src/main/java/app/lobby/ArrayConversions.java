/*
 * Converts arrays either to copied lists or to array-backed views.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Arrays as lists and collections.
 */
public final class ArrayConversions {
    private ArrayConversions() {
    }

    /**
     * Boxes each int into a new list sized to the array; a null array throws.
     */
    public static List<Integer> toList(int[] values) {
        ArrayList<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * Returns a fixed-size view, so writes reach the array.
     */
    public static <T> Collection<T> asCollection(T[] values) {
        return Arrays.asList(values);
    }
}
