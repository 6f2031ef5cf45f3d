package app.lobby;

import java.util.LinkedHashMap;
import java.util.Map;

/** An insertion-ordered copy of a map. */
public final class MapCopy {
    private MapCopy() {
    }

    public static LinkedHashMap toLinkedMap(Map map) {
        return new LinkedHashMap(map);
    }
}
