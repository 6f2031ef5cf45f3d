/*
 * Extension-style helpers over Iterable. sizeOf gives a Collection's exact size and a fixed guess
 * of 10 for anything else. flatten concatenates nested iterables into one new ArrayList, in order.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;

public abstract class IterableUtils extends CollectionUtilsKt {
    public static final int sizeOf(Iterable iterable) {
        GameUtils.checkParameterNotNull(iterable, "<this>");
        // Non-Collection iterables are not walked; they always report 10, whatever their real
        // length.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static final ArrayList flatten(Iterable iterable) {
        GameUtils.checkParameterNotNull(iterable, "<this>");
        ArrayList arrayList = new ArrayList();
        // Each element must itself be an Iterable. The inner elements are appended in order, and
        // an empty outer iterable gives an empty list.
        for (Iterable iterable2 : (Iterable<Iterable>) iterable) {
            CollectionUtils.addAllTo(iterable2, arrayList);
        }
        return arrayList;
    }
}
