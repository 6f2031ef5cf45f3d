package app.lobby;

import java.util.Collections;
import java.util.List;

/**
 * A read-only list of one element.
 */
public final class ListWrap {
    private ListWrap() {
    }

    public static List single(Object element) {
        return Collections.singletonList(element);
    }
}
