package app.lobby;

import java.util.Objects;

/** Null-safe comparisons and the null check shared by the list and catalogue readers. */
public final class MoveListCodec {
    private MoveListCodec() {
    }

    public static boolean valuesEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Nulls sort first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareNullable(Comparable first, Comparable second) {
        if (first == second) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        return first.compareTo(second);
    }

    public static void requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
