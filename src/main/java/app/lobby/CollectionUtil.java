package app.lobby;

/**
 * The size to give a list built from an Iterable: its size when it is a Collection, else 10.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static int sizeOrDefault(Iterable iterable) {
        return SizeUtils.collectionSizeOrDefault(iterable);
    }
}
