package app.lobby;

import java.util.Collection;

/** Sizes of collections and ranges, used to presize lists built from them. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int sizeOf(Iterable items) {
        if (items instanceof Collection) return ((Collection) items).size();
        int count = 0;
        for (Object ignored : items) count++;
        return count;
    }

    /** The size when the iterable knows it, 10 otherwise (the capacity a plain list starts with). */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    public static int collectionSizeOrDefault(Iterable items) {
        return sizeOrDefault(items);
    }

    public static int collectionSize(Iterable items) {
        return sizeOrDefault(items);
    }

    public static int sizeHint(Iterable items) {
        return sizeOf(items);
    }
}
