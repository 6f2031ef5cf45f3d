package app.lobby;

import java.util.Collection;

/**
 * addAll with the elements first and the collection they go into second.
 */
public final class MutableCollections {
    private MutableCollections() {
    }

    public static boolean addAll(Iterable elements, Collection target) {
        return CollectionAppend.appendAll(elements, target);
    }
}
