package app.lobby;

import org.json.JSONObject;

/**
 * Hands the current session's room replies on to the battle records. The away seats (awaySeats)
 * are kept by GameRoom3 from its room's state polls, in RoomSeatRegistry.seatsByRoom.
 */
public final class RoomResponseDispatcher {
    private RoomResponseDispatcher() {
    }

    public static void dispatch(String method, String path, JSONObject response, long epoch, ResponseObserver observer) {
        if (!path.startsWith("/rooms/") || !observer.isCurrent(epoch) || observer.kind == 0) {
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
    }
}
