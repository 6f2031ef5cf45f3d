/*
 * Static list helpers, most of which pass their arguments straight to the matching method of
 * Lists, so their results follow its rules. Three compute for themselves: lastIndex, copyInto and
 * flatten. No state is kept between calls, and calls can come in any order.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** More list helpers; each hands on to the matching one in Lists. */
public final class ListOps {
    private ListOps() {
    }

    public static <T> T first(List<T> list) {
        return Lists.first(list);
    }

    public static <T> T firstOrNull(List<T> list) {
        return Lists.firstOrNull(list);
    }

    public static <T> T getOrNull(int index, List<T> list) {
        return Lists.getOrNull(index, list);
    }

    /**
     * Size minus one: a three-element list gives 2, and an empty one gives -1, which List.get
     * rejects.
     */
    public static int lastIndex(List list) {
        return list.size() - 1;
    }

    public static <T> List<T> listOf(T... elements) {
        return Lists.listOf(elements);
    }

    public static <T> List<T> take(Iterable<T> iterable, int count) {
        return Lists.take(iterable, count);
    }

    public static <T> List<T> drop(int count, List<T> list) {
        return Lists.drop(count, list);
    }

    public static <T> List<T> distinct(Iterable<T> iterable) {
        return Lists.distinct(iterable);
    }

    /**
     * Returns the LinkedHashSet from Lists.mutableCopy, so repeats are dropped and first-seen
     * order is kept.
     */
    public static <T> Set<T> distinctSet(Iterable<T> iterable) {
        return Lists.mutableCopy(iterable);
    }

    /** Adds every element to the destination and returns it. */
    public static <C extends Collection> C copyInto(Iterable iterable, C destination) {
        // The destination is filled in place, not copied; a Set destination drops repeats by its
        // own add rules.
        for (Object element : iterable) {
            destination.add(element);
        }
        return destination;
    }

    public static <T> ArrayList<T> copyList(Iterable<T> iterable) {
        return Lists.toMutableList(iterable);
    }

    public static <T> List<T> toList(Iterable<T> iterable) {
        return Lists.toList(iterable);
    }

    public static <T> ArrayList<T> toMutableList(Iterable<T> iterable) {
        return Lists.toMutableList(iterable);
    }

    public static <T> Set<T> toSet(Iterable<T> iterable) {
        return Lists.toSet(iterable);
    }

    public static <T> List<T> sortedWith(Iterable<T> iterable, Comparator comparator) {
        return Lists.sortedWith(iterable, comparator);
    }

    /**
     * A new ArrayList with the collection's elements followed by the iterable's; neither argument
     * is changed.
     */
    public static <T> ArrayList<T> plus(Collection<T> collection, Iterable<T> elements) {
        return Lists.plus(collection, elements);
    }

    public static <T> ArrayList<T> union(Collection<T> collection, Iterable<T> elements) {
        return Lists.plus(collection, elements);
    }

    /** All elements of the inner iterables, in order. */
    public static List flatten(Iterable iterables) {
        ArrayList result = new ArrayList();
        // Each inner element must itself be Iterable, else the cast throws ClassCastException;
        // [[1, 2], [3]] gives [1, 2, 3].
        for (Object inner : iterables) {
            for (Object element : (Iterable) inner) {
                result.add(element);
            }
        }
        return result;
    }

    public static IterableWrapper indexed(Iterable iterable) {
        return Lists.withIndex(iterable);
    }
}
