package app.lobby;

import java.util.Comparator;
import java.util.List;

/**
 * Sorting, handed on to kotlin.collections (stable: equal elements keep their order).
 */
public final class SortUtils {
    private SortUtils() {
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> elements, Comparator<? super T> comparator) {
        return kotlin.collections.CollectionsKt.sortedWith(elements, comparator);
    }
}
