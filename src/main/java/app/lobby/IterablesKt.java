package app.lobby;

import java.util.Collection;

/**
 * Presizing for lists built from another iterable.
 */
public final class IterablesKt {
    private IterablesKt() {
    }

    // The size when known, else 10.
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
