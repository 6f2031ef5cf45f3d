package app.lobby;

import java.util.List;

/**
 * The first elements of an Iterable and a safe list lookup; the work is CollectionOps'.
 */
public final class CollectionExtensions {
    private CollectionExtensions() {
    }

    public static List take(Iterable iterable, int count) {
        return CollectionOps.take(iterable, count);
    }

    public static Object getOrNull(int index, List list) {
        return CollectionOps.getOrNull(index, list);
    }
}
