package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Joins a list of lists into one list, in order.
 */
public final class ListFlattening {
    private ListFlattening() {
    }

    public static List flatten(Iterable lists) {
        ArrayList result = new ArrayList();
        for (Object list : lists) {
            result.addAll((Collection) list);
        }
        return result;
    }
}
