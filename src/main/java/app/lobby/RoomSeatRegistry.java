/*
 * Process-wide map from room id to a map keyed by seat number, queried by hasSeat.
 */
package app.lobby;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RoomSeatRegistry {
    public static final ConcurrentHashMap seatsByRoom = new ConcurrentHashMap();

    public static boolean hasSeat(int seatNumber, String roomId) {
        GameUtils.checkParameterNotNull(roomId, "roomId");
        if (seatNumber <= 0) {
            return false;
        }
        // seatNumber is boxed to Integer, so the seat maps must use Integer keys. An unknown room
        // gives false.
        Map seats = (Map) seatsByRoom.get(roomId);
        return seats != null && seats.containsKey(seatNumber);
    }
}
