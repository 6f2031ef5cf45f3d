package app.lobby;

import java.util.Collection;

/** Adds every element of an iterable to a collection. */
public final class MoreCollections {
    private MoreCollections() {
    }

    public static Collection toCollection(Iterable source, Collection destination) {
        for (Object item : source) destination.add(item);
        return destination;
    }
}
