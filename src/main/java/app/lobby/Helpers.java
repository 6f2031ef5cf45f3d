package app.lobby;

import java.util.ArrayList;
import java.util.Objects;
import org.json.JSONArray;

/** String equality and joining. */
public final class Helpers {
    private Helpers() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Adds the JSON object at the iterator's next index, when there is one. */
    public static void addObjectAt(IndexIterator iterator, JSONArray array, ArrayList items) {
        Object item = array.optJSONObject(iterator.nextInt());
        if (item != null) items.add(item);
    }
}
