package app.lobby;

import java.util.LinkedHashMap;
import org.json.JSONObject;

/** The last restored game state of each room, so a table reopened for that room starts from it. */
public final class RoomSnapshots {
    private static final LinkedHashMap BY_ROOM = new LinkedHashMap();

    private RoomSnapshots() {
    }

    public static synchronized void remember(JSONObject state) {
        JSONObject room = state.optJSONObject("room");
        String id = room != null ? room.optString("id", null) : null;
        if (id == null) return;
        BY_ROOM.remove(id);
        BY_ROOM.put(id, state);
        // Only the most recent rooms are kept.
        if (BY_ROOM.size() > 8) BY_ROOM.remove(BY_ROOM.keySet().iterator().next());
    }

    public static synchronized JSONObject get(String roomId) {
        return (JSONObject) BY_ROOM.get(roomId);
    }
}
