package app.lobby;

import java.util.Collection;

/**
 * Presizing for a list built from an iterable: its size when known, else 10.
 */
public final class IterableSizes {
    private IterableSizes() {
    }

    public static int sizeOf(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
