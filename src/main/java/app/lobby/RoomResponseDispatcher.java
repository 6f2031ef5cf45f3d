package app.lobby;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads room replies for the seats whose players stepped away (awaySeats) and keeps, per room, when
 * each seat went away in RoomSeatRegistry.seatsByRoom, keyed by the seat as the table places it (one's
 * own 0); the table counts the seconds from there.
 */
public final class RoomResponseDispatcher {
    private RoomResponseDispatcher() {
    }

    public static void dispatch(String method, String path, JSONObject response, long epoch, ResponseObserver observer) {
        if (!path.startsWith("/rooms/") || !observer.isCurrent(epoch)) {
            return;
        }
        // "/rooms/{id}/…": the id runs up to the next '/' or '?'.
        String rest = path.substring("/rooms/".length());
        int end = rest.length();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?') {
                end = i;
                break;
            }
        }
        String roomId = rest.substring(0, end);
        if (roomId.isEmpty()) {
            return;
        }
        if (observer.kind == 0) {
            RoomSeatRegistry.seatsByRoom.remove(roomId);
            return;
        }
        // A finished round, a closed room or a leave refreshes the battle records (a club room's by its number).
        BattleRecordRepository.INSTANCE.observeRoomResponse$app_online(method, path, response, epoch, clubId -> {
            for (ClubEntryItem club : observer.manager.clubs) {
                if (club.id.equals(clubId)) {
                    return club.number;
                }
            }
            return null;
        });
        JSONObject room = response.optJSONObject("room");
        if (room == null) {
            room = response;
        }
        JSONArray away = room.optJSONArray("awaySeats");
        // Replies that say nothing about away seats (such as game actions) keep what is known.
        if (away == null || (room.has("id") && !roomId.equals(room.optString("id")))) {
            return;
        }
        // The tables read a seat as they place its avatar, counted on from one's own (0): (seat - own + capacity) %
        // capacity, as GameTableView and TableView rotate the room's seats. A room one is not seated at shows none.
        int own = -1;
        JSONArray players = room.optJSONArray("players");
        for (int i = 0; players != null && i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            if (player != null && String.valueOf(player.optInt("accountId")).equals(observer.manager.currentAccountId)) {
                own = player.optInt("seat");
            }
        }
        int capacity = room.optInt("capacity");
        if (own < 0 || capacity <= 0) {
            RoomSeatRegistry.seatsByRoom.remove(roomId);
            return;
        }
        Map previous = (Map) RoomSeatRegistry.seatsByRoom.get(roomId);
        ConcurrentHashMap seats = new ConcurrentHashMap();
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < away.length(); i++) {
            int seat = away.optInt(i, -1);
            if (seat < 0) {
                continue;
            }
            seat = (seat - own + capacity) % capacity;
            // A seat that was already away keeps its start, so the count does not restart.
            Object known = previous != null ? previous.get(seat) : null;
            seats.put(seat, known != null ? known : new LobbyEntry(roomId, now, null));
        }
        RoomSeatRegistry.seatsByRoom.put(roomId, seats);
    }
}
