package app.lobby;

import java.util.List;

/**
 * List helpers, handed on to kotlin.collections.
 */
public final class ListTools {
    private ListTools() {
    }

    /** The elements without repeats, in first-seen order. */
    public static <T> List<T> distinct(Iterable<? extends T> elements) {
        return kotlin.collections.CollectionsKt.distinct(elements);
    }
}
