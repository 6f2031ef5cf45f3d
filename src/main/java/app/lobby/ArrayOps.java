package app.lobby;

import java.util.ArrayList;

/** Array helpers TableView calls under this name. */
public final class ArrayOps {
    private ArrayOps() {
    }

    /** The non-null elements, in order; used to recycle only the bitmaps that were loaded. */
    public static ArrayList filterNotNull(Object[] values) {
        ArrayList result = new ArrayList();
        for (Object value : values) {
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }
}
