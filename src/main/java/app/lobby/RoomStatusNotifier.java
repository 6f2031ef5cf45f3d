/*
 * Delivers a room message to the game session coordinator when run. It first checks that the
 * manager still holds the session given by room id, timestamp and duration current, so notices
 * from an earlier session are dropped. Types 0 and 1 pass the payload string straight through. Any
 * other type also requires the local room to be this room, and picks its message by whether the
 * JSON payload is null.
 */
package app.lobby;

import org.json.JSONObject;

public final class RoomStatusNotifier implements Runnable {
    public final int type;
    public final ClubRoomManager room;
    public final String roomId;
    public final long timestampMs;
    public final long durationMs;
    public final Object payload;

    public RoomStatusNotifier(ClubRoomManager roomManager, String str, long j, long j2, Object obj, int i) {
        this.type = i;
        this.room = roomManager;
        this.roomId = str;
        this.timestampMs = j;
        this.durationMs = j2;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                String roomId = this.roomId;
                long timestampMs = this.timestampMs;
                long durationMs = this.durationMs;
                ClubRoomManager manager = this.room;
                // payload must be a String for types 0 and 1; with no coordinator the message is
                // dropped.
                if (manager.isSessionCurrent(roomId, timestampMs, durationMs)) {
                    LobbyCallback gameSessionCoordinator = manager.gameSession;
                    if (gameSessionCoordinator != null) {
                        gameSessionCoordinator.combine(roomId, (String) this.payload);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                String roomId2 = this.roomId;
                long timestampMs2 = this.timestampMs;
                long durationMs2 = this.durationMs;
                ClubRoomManager manager2 = this.room;
                if (manager2.isSessionCurrent(roomId2, timestampMs2, durationMs2)) {
                    LobbyCallback gameSessionCoordinator2 = manager2.gameSession;
                    if (gameSessionCoordinator2 != null) {
                        gameSessionCoordinator2.combine(roomId2, (String) this.payload);
                        return;
                    }
                    return;
                }
                return;
            default:
                long timestampMs3 = this.timestampMs;
                long durationMs3 = this.durationMs;
                ClubRoomManager manager3 = this.room;
                String roomId3 = this.roomId;
                if (manager3.isSessionCurrent(roomId3, timestampMs3, durationMs3)) {
                    ClubLocalRoom localRoom = manager3.currentRoom;
                    // The current local room must still be this room, so a notice for a room
                    // already left is ignored.
                    if (GameUtils.valuesEqual(localRoom != null ? localRoom.roomId : null, roomId3)) {
                        LobbyCallback gameSessionCoordinator3 = manager3.gameSession;
                        if (gameSessionCoordinator3 != null) {
                            // A null payload gives a notice that the old seat is no longer valid
                            // and a re-match is needed; otherwise the notice says the room state
                            // changed and the game is being restored.
                            gameSessionCoordinator3.combine(roomId3, (JSONObject) this.payload == null ? "原房间座位已失效，请重新匹配" : "房间状态已更新，正在恢复牌局");
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
