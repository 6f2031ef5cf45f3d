/*
 * Static list helpers: listOf, toList, concat and last pass to Lists, while indices and
 * removeWhereInList do their own work. Only removeWhereInList changes its argument, in place; the
 * others leave their arguments as they are.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** More list helpers; most hand on to Lists. */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> listOf(T... elements) {
        return Lists.listOf(elements);
    }

    public static <T> List<T> toList(Iterable<T> iterable) {
        return Lists.toList(iterable);
    }

    public static <T> ArrayList<T> concat(Collection<T> collection, Iterable<T> elements) {
        return Lists.plus(collection, elements);
    }

    public static <T> T last(List<T> list) {
        return Lists.last(list);
    }

    public static IntStepSequence indices(Collection collection) {
        // The upper bound is size - 1, so an empty collection gives the bounds 0 and -1.
        return new IntStepSequence(0, collection.size() - 1, 1);
    }

    /** Removes every element the predicate maps to true; says whether any was removed. */
    public static boolean removeWhereInList(List list, Transformer2 predicate) {
        boolean removed = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // The predicate's result is cast to Boolean. Removing through the iterator rather than
            // the list keeps the walk valid, but the list must support removal.
            if (((Boolean) predicate.transform(iterator.next())).booleanValue()) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
