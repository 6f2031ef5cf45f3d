package app.lobby;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed-size lists over arrays, as kotlin's listOf(...).
 */
public final class ArrayCollections {
    private ArrayCollections() {
    }

    @SafeVarargs
    public static <T> List<T> collectionOf(T... elements) {
        return Arrays.asList(elements);
    }
}
