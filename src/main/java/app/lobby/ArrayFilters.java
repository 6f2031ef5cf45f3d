package app.lobby;

import java.util.ArrayList;

/** The non-null elements of an array, in order. */
public final class ArrayFilters {
    private ArrayFilters() {
    }

    public static ArrayList nonNull(Object[] items) {
        ArrayList out = new ArrayList();
        for (Object item : items) if (item != null) out.add(item);
        return out;
    }
}
