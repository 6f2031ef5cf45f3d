package app.lobby;

import java.util.ArrayList;
import org.json.JSONArray;

/** Reading JSON arrays index by index. */
public final class JsonArrays {
    private JsonArrays() {
    }

    /** Adds the JSON object at the iterator's next index, when there is one. */
    public static void addNext(IndexRangeIterator iterator, JSONArray array, ArrayList items) {
        Object item = array.optJSONObject(iterator.nextInt());
        if (item != null) items.add(item);
    }
}
