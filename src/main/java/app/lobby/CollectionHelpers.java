package app.lobby;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers under the name some table code uses; the work is CollectionOps'.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static List listOf(Object[] values) {
        return Arrays.asList(values);
    }

    public static List toList(Iterable iterable) {
        return CollectionOps.toList(iterable);
    }

    public static Object lastOrNull(List list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // Like Kotlin's last(): an empty list throws NoSuchElementException.
    public static Object lastItem(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    // Keeps the iteration order and drops repeats.
    public static java.util.LinkedHashSet toLinkedSet(Iterable iterable) {
        java.util.LinkedHashSet set = new java.util.LinkedHashSet();
        for (Object item : iterable) {
            set.add(item);
        }
        return set;
    }

    public static Object getOrNull(int index, List list) {
        return CollectionOps.getOrNull(index, list);
    }

    public static List sortedWithComparator(Iterable iterable, Comparator comparator) {
        return CollectionOps.sortedWith(iterable, comparator);
    }
}
