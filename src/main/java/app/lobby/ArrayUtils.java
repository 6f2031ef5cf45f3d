/*
 * Static helpers that turn arrays into collections; asCollection and non-empty listOf return
 * fixed-size views backed by the array, while asSet and toList copy.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Lists and sets made from arrays. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Collection asCollection(Object[] items) {
        return Arrays.asList(items);
    }

    public static List listOf(Object[] items) {
        // An empty input gets a growable ArrayList instead of a fixed-size view.
        return items.length == 0 ? new ArrayList() : Arrays.asList(items);
    }

    public static Set asSet(Object[] items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    public static List toList(int[] values) {
        ArrayList list = new ArrayList(values.length);
        for (int value : values) list.add(value);
        return list;
    }
}
