package app.lobby;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers: fixed lists, index ranges, safe lookups and sorting.
 */
public final class ListUtil {
    private ListUtil() {
    }

    // Thrown by counting loops whose index wrapped past Integer.MAX_VALUE.
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static List listOf(Object[] values) {
        return Arrays.asList(values);
    }

    // 0 to size - 1.
    public static IndexRange indices(Collection collection) {
        return new IndexRange(0, collection.size() - 1, 1);
    }

    public static Object getOrNull(int index, List list) {
        return CollectionOps.getOrNull(index, list);
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return CollectionOps.sortedWith(iterable, comparator);
    }
}
