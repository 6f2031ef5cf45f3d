package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists from arrays: asList is a fixed-size view, toList a copy.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static List asList(Object[] values) {
        return Arrays.asList(values);
    }

    public static List toList(Object[] values) {
        return new ArrayList(Arrays.asList(values));
    }
}
