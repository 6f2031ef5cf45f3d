package app.lobby;

import java.util.Arrays;
import java.util.List;

/** A fixed list view of an array. */
public final class Ot {
    private Ot() {
    }

    public static <T> List<T> w0(T[] items) {
        return Arrays.asList(items);
    }
}
