package app.lobby;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed-size list view of the given values.
 */
public final class EventKt {
    private EventKt() {
    }

    public static List listOf(Object[] values) {
        return Arrays.asList(values);
    }
}
