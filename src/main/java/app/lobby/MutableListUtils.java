package app.lobby;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** In-place list edits with a predicate given as a function returning Boolean. */
public class MutableListUtils {
    private MutableListUtils() {
    }

    /** Removes every element the predicate accepts; true when something was removed. */
    public static boolean removeAll(Iterable list, Transformer2 predicate) {
        boolean removed = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((Boolean) predicate.transform(iterator.next())).booleanValue()) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Adds every element of the iterable to the collection. */
    public static boolean addAll(Iterable elements, Collection destination) {
        boolean added = false;
        for (Object element : elements) added |= destination.add(element);
        return added;
    }
}
