package app.lobby;

/**
 * The size to give a list built from an Iterable: its size when it is a Collection, else 10.
 */
public final class IterableHelpers {
    private IterableHelpers() {
    }

    public static int sizeOf(Iterable iterable) {
        return SizeUtils.collectionSizeOrDefault(iterable);
    }
}
