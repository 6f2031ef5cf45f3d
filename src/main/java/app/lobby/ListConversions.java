package app.lobby;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A new, changeable ArrayList with the elements of a collection.
 */
public final class ListConversions {
    private ListConversions() {
    }

    public static ArrayList toArrayList(Collection collection) {
        return new ArrayList(collection);
    }
}
