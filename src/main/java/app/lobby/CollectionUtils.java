/*
 * Static collection helpers in the style of Kotlin's mutable-collection extensions, with
 * predicates given as Transformer2 returning a Boolean. removeWhereInList compacts random-access
 * lists in place and then trims the tail; other lists and sets go through iterator removal in
 * removeWhere.
 */
package app.lobby;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public abstract class CollectionUtils extends BaseModel2 {
    // A sorted copy; the source is left as it is.
    public static <T> List<T> sortedWith(Iterable<T> iterable, java.util.Comparator comparator) {
        return Lists.sortedWith(iterable, comparator);
    }

    public static void addAllTo(Iterable iterable, Collection abstractCollection) {
        Checks.checkParameterNotNull(abstractCollection, "<this>");
        Checks.checkParameterNotNull(iterable, "elements");
        // A Collection is added in one addAll call; any other Iterable is copied element by
        // element.
        if (iterable instanceof Collection) {
            abstractCollection.addAll((Collection) iterable);
            return;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            abstractCollection.add(it.next());
        }
    }

    /**
     * Removes through the iterator, so the collection's iterator must support remove; returns true
     * if at least one element was removed.
     */
    public static final boolean removeWhere(Collection collection, Transformer2 predicate) {
        Iterator it = collection.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            if (((Boolean) predicate.transform(it.next())).booleanValue()) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static void removeWhereInList(List list, Transformer2 predicate) {
        Checks.checkParameterNotNull(list, "<this>");
        if (!(list instanceof RandomAccess)) {
            // Lists marked Marker18 but not TimedListener go to LobbyUtils.throwClassCast, and the
            // throw null stops the method there.
            if ((list instanceof Marker18) && !(list instanceof TimedListener)) {
                LobbyUtils.throwClassCast(list, "kotlin.collections.MutableIterable");
                throw null;
            }
            removeWhere(list, predicate);
        } else {
            // Compaction with two indexes: each kept element moves down to writeIndex in order.
            // For [a,X,b,X] with X removed, a stays, b moves to slot 1, and i ends at 2. An empty
            // list skips the pass with i = 0.
            int lastIndex = CollectionUtilsKt.lastIndex(list);
            int i = 0;
            if (lastIndex >= 0) {
                int index = 0;
                int writeIndex = 0;
                while (true) {
                    Object obj = list.get(index);
                    if (!((Boolean) predicate.transform(obj)).booleanValue()) {
                        if (writeIndex != index) {
                            list.set(writeIndex, obj);
                        }
                        writeIndex++;
                    }
                    if (index == lastIndex) {
                        i = writeIndex;
                        break;
                    }
                    index++;
                }
            }
            // The leftover tail from i to the end is removed from the last index downward, so each
            // remove is at the end and shifts nothing; [a,b,b,X] with i = 2 removes index 3 and
            // then index 2.
            if (i < list.size()) {
                int removeIndex = CollectionUtilsKt.lastIndex(list);
                if (i <= removeIndex) {
                    while (true) {
                        list.remove(removeIndex);
                        if (removeIndex == i) {
                            return;
                        }
                        removeIndex--;
                    }
                }
            }
        }
    }

    public static void removeWhereInSet(Set set, Transformer2 predicate) {
        Checks.checkParameterNotNull(set, "<this>");
        removeWhere(set, predicate);
    }
}
