package app.lobby;

import java.util.Set;

/** A set of the given elements, in their order. */
public final class ArraySets {
    private ArraySets() {
    }

    public static Set of(Object[] items) {
        return ArrayUtils.asSet(items);
    }
}
