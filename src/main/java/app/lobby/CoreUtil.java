package app.lobby;

import java.util.Collections;
import java.util.List;

/** A read-only list of one element. */
public final class CoreUtil {
    private CoreUtil() {
    }

    public static List listOfOne(Object element) {
        return Collections.singletonList(element);
    }
}
