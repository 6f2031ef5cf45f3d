/*
 * Intersect, minus and plus each build a new LinkedHashSet, so their inputs are left unchanged.
 * The result's order follows the first operand, and plus appends elements not already present at
 * the end. setOf hands arrays to ArrayUtils.asSet.
 */
package app.lobby;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Set operations that return new sets and keep the first operand's order. */
public final class SetUtils {
    private SetUtils() {
    }

    public static Set setOf(Object[] items) {
        return ArrayUtils.asSet(items);
    }

    public static Set intersect(Iterable first, Iterable second) {
        Set out = new LinkedHashSet();
        for (Object item : first) out.add(item);
        // A plain Iterable is copied into a set first so retainAll can test membership. Example:
        // intersect([3,1,2],[2,3]) gives [3,2].
        Collection other = second instanceof Collection ? (Collection) second : toSet(second);
        out.retainAll(other);
        return out;
    }

    public static Set minus(Set set, Iterable elements) {
        Set out = new LinkedHashSet(set);
        // Elements not in the set are ignored. Example: minus({1,2,3},[2,4]) gives {1,3}.
        for (Object item : elements) out.remove(item);
        return out;
    }

    public static Set plus(Set set, Iterable elements) {
        Set out = new LinkedHashSet(set);
        // Elements already present keep their place. Example: plus({1,2},[2,3]) gives {1,2,3}.
        for (Object item : elements) out.add(item);
        return out;
    }

    private static Set toSet(Iterable items) {
        Set out = new LinkedHashSet();
        for (Object item : items) out.add(item);
        return out;
    }
}
