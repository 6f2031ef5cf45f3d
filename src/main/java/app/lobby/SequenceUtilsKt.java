/*
 * Sequence helpers that wrap an iterator as a TileIterable, build a FilteredIterable2 over an
 * IterableWrapper2 with the two DefaultDispatch values, join elements into newline-separated text,
 * and collect elements into a list.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.lobby.mc;

public abstract class SequenceUtilsKt extends ReplayBase {
    public static TileIterable asSequence(Iterator it) {
        return new SequenceImpl(new IterableWrapper2(1, it));
    }

    public static FilteredIterable2 wrapSequence(IterableWrapper2 iterableWrapper2) {
        DefaultDispatch defaultDispatch = DefaultDispatch.PRIMARY;
        return new FilteredIterable2(iterableWrapper2, DefaultDispatch.SECONDARY, defaultDispatch);
    }

    /**
     * A newline goes between each pair of elements, with no prefix or suffix. CharSequences are
     * appended as they are and other elements through String.valueOf, so ["a", null] yields
     * "a\nnull".
     */
    public static String joinToString(TileIterable tileIterable) {
        GameUtils.checkParameterNotNull(tileIterable, "<this>");
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int i = 0;
        Iterator it = tileIterable.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            i++;
            if (i > 1) {
                sb.append((CharSequence) "\n");
            }
            sb.append(obj instanceof CharSequence ? (CharSequence) obj : String.valueOf(obj));
        }
        sb.append((CharSequence) "");
        String string = sb.toString();
        GameUtils.checkNotNullExpression(string, "toString(...)");
        return string;
    }

    /**
     * Empty input returns mc.a, and a single element returns a singleton list. Only two or more
     * elements allocate an ArrayList.
     */
    public static List toList(TileIterable tileIterable) {
        Iterator it = tileIterable.iterator();
        if (!it.hasNext()) {
            return mc.a;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CommonUtils2.singletonListOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
