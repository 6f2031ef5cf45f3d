/*
 * Reports whether the target changed, with the same true/false meaning as Collection.addAll.
 */
package app.lobby;

import java.util.Collection;

/**
 * Appends every element of source to target.
 */
public final class CollectionAppend {
    private CollectionAppend() {
    }

    public static boolean appendAll(Iterable source, Collection target) {
        if (source instanceof Collection) {
            return target.addAll((Collection) source);
        }
        // Any other Iterable is added one element at a time; a Set target that rejects every
        // duplicate leaves changed false.
        boolean changed = false;
        for (Object element : source) {
            if (target.add(element)) {
                changed = true;
            }
        }
        return changed;
    }
}
