package app.lobby;

import java.util.Collection;

/**
 * Collection helpers, handed on to kotlin.collections.
 */
public final class AppendUtils {
    private AppendUtils() {
    }

    /** Adds every element of elements; true when the collection changed. */
    public static boolean addAll(Collection collection, Iterable elements) {
        return kotlin.collections.CollectionsKt.addAll(collection, elements);
    }
}
