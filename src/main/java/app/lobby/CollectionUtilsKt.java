/*
 * Static helpers for building lists and index spans, plus two methods that always throw
 * ArithmeticException for count or index overflow.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CollectionUtilsKt extends CommonUtils2 {
    public static IntSpan indices(Collection collection) {
        GameUtils.checkParameterNotNull(collection, "<this>");
        // The span is built from 0 to size - 1 with step 1. For example, size 3 gives 0 to 2, and
        // an empty collection gives 0 to -1.
        return new IntSpan(0, collection.size() - 1, 1);
    }

    public static int lastIndex(List list) {
        GameUtils.checkParameterNotNull(list, "<this>");
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    public static List listOf(Object... objArr) {
        // An empty argument array yields the shared EmptyList instance rather than a new list.
        return objArr.length > 0 ? Lists2.asList(objArr) : EmptyList.INSTANCE;
    }

    public static ArrayList arrayListOf(Object... objArr) {
        return objArr.length == 0 ? new ArrayList() : new ArrayList(new ArrayAsList(objArr, true));
    }

    /**
     * Only sizes 0 and 1 are replaced, by EmptyList or by a single-element list. A list with two
     * or more elements is returned as the same object.
     */
    public static final List singleOrEmpty(List list) {
        int size = list.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return list;
        }
        return CommonUtils2.singletonListOf(list.get(0));
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
