package app.lobby;

import java.util.List;

/** The list of the given values under its short name. */
public final class j9 {
    private j9() {
    }

    public static List o1(Object[] values) {
        return CollectionHelpers.listOf(values);
    }
}
