/*
 * Every method hands its arguments unchanged to the CollectionOps method of the same name, so
 * results and exceptions are those of CollectionOps.
 */
package app.lobby;

import java.util.Comparator;
import java.util.List;

/**
 * The list operations of CollectionOps under the name some callers use.
 */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static List sortedWith(Iterable iterable, Comparator comparator) {
        return CollectionOps.sortedWith(iterable, comparator);
    }

    public static List plus(Iterable first, Iterable second) {
        return CollectionOps.plus(first, second);
    }

    /**
     * A negative index or one at or past size gives null instead of throwing.
     */
    public static Object getOrNull(int index, List list) {
        return CollectionOps.getOrNull(index, list);
    }

    public static List toList(Iterable iterable) {
        return CollectionOps.toList(iterable);
    }

    /**
     * A negative count throws IllegalArgumentException; a count past the end gives an empty list.
     */
    public static List drop(int count, Iterable iterable) {
        return CollectionOps.drop(count, iterable);
    }

    /**
     * An empty list throws NoSuchElementException.
     */
    public static Object first(List list) {
        return CollectionOps.first(list);
    }
}
