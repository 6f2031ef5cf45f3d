package app.lobby;

import java.util.Collection;

/**
 * The size of an Iterable when it is a Collection, else a default, for sizing a new list.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
