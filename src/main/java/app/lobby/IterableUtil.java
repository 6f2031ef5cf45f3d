package app.lobby;

/** Presize hints for lists built from an iterable. */
public final class IterableUtil {
    private IterableUtil() {
    }

    public static int sizeOrDefault(Iterable items) {
        return CollectionSizes.sizeOrDefault(items);
    }
}
