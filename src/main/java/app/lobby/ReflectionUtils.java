/*
 * Builds a new list holding 0 up to size minus 1 for any list. An empty list gives an empty
 * result, and a list of three gives [0, 1, 2].
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The valid indices of a list, 0 until size. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Collection<Integer> indices(List list) {
        List<Integer> indices = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            indices.add(i);
        }
        return indices;
    }
}
