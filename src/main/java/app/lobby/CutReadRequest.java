/*
 * Performs one GET of a room's game state with cutMotion enabled and stores the JSON reply in a
 * shared holder. The constructor captures the query values. transform casts its argument to the
 * API client, builds the path from the room id, round, version, after and stream, and returns the
 * unit marker rather than the response.
 */
package app.lobby;

import org.json.JSONObject;

public final class CutReadRequest implements Transformer2 {

    public final Splitter holder;
    public final GameRoom3 room;
    public final int round;
    public final int version;
    public final int after;
    public final String stream;

    public CutReadRequest(Splitter holder, GameRoom3 room, int round, int version, int after, String stream) {
        this.holder = holder;
        this.room = room;
        this.round = round;
        this.version = version;
        this.after = after;
        this.stream = stream;
    }

    @Override
    public final Object transform(Object client) {
        ClubRoomManager apiClient = (ClubRoomManager) client;
        GameUtils.checkParameterNotNull(apiClient, "$this$executeCutRead");
        String id = this.room.roomId;
        GameUtils.checkParameterNotNull(id, "id");
        String stream = this.stream;
        GameUtils.checkParameterNotNull(stream, "stream");
        // For room id r1, round 2, version 5, after 0 and stream s, the path is
        // /rooms/r1/game?cutMotion=1&round=2&version=5&after=0&stream=s.
        JSONObject response = ClubRoomManager.sendRequest(apiClient, "GET", "/rooms/" + id + "/game?cutMotion=1&round=" + this.round + "&version=" + this.version + "&after=" + this.after + "&stream=" + stream, null, null, 28);
        // Callers read the response from holder.pattern after transform returns; each call
        // overwrites any earlier value there.
        this.holder.pattern = response;
        return UnitObject.INSTANCE;
    }
}
