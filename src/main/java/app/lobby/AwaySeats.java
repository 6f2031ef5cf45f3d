package app.lobby;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Away seats per room id: a map from relative seat to AwaySeat, kept across state polls. It is
 * RoomSeatRegistry.seatsByRoom, which the tables' countdowns read and ClubRoomManager clears.
 */
public final class AwaySeats {
    public static final ConcurrentHashMap byRoom = RoomSeatRegistry.seatsByRoom;

    private AwaySeats() {
    }
}
