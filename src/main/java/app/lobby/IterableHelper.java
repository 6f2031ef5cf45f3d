/*
 * Forwards both size queries unchanged to CollectionSizes, so results and edge cases are exactly
 * its own.
 */
package app.lobby;

/** Sizes of iterables; see CollectionSizes. */
public final class IterableHelper {
    private IterableHelper() {
    }

    public static int sizeOf(Iterable items) {
        return CollectionSizes.sizeOf(items);
    }

    public static int sizeOrDefault(Iterable items) {
        return CollectionSizes.sizeOrDefault(items);
    }
}
