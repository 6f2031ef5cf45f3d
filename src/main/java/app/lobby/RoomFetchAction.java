/*
 * Runs one of two ClubRoomManager calls on the input and stores the outcome in the shared
 * Splitter, returning UnitObject.INSTANCE in both cases.
 */
package app.lobby;

import org.json.JSONArray;

/**
 * branch 0 stores fetchCurrentRoom() in state.pattern; any other branch fetches the bomb-room matching
 * counts into state.value.
 */
public final class RoomFetchAction implements Transformer2 {
    public final int branch;
    public final Splitter state;

    public RoomFetchAction(Splitter splitter, int branch) {
        this.branch = branch;
        this.state = splitter;
    }

    @Override
    public final Object transform(Object input) {
        UnitObject unitObject = UnitObject.INSTANCE;
        Splitter splitter = this.state;
        switch (this.branch) {
            case 0:
                ClubRoomManager clubRoomManager = (ClubRoomManager) input;
                GameUtils.checkParameterIsNotNull(clubRoomManager, "$this$executeTransition");
                splitter.pattern = clubRoomManager.fetchCurrentRoom();
                return unitObject;
            default:
                ClubRoomManager clubRoomManager2 = (ClubRoomManager) input;
                GameUtils.checkParameterIsNotNull(clubRoomManager2, "$this$executeGame");
                // optJSONArray returns null when the response has no matchingCounts key or that
                // key does not hold an array.
                JSONArray matchingCounts = ClubRoomManager.sendRequest$default(clubRoomManager2, "GET", "/online/bomb/rooms", null, null, 28).optJSONArray("matchingCounts");
                // A missing array still stores a pair, with both counts null, so value is replaced
                // on every call; otherwise the pair holds the counts found for 2 and 3 in that
                // array.
                CountPair pair = matchingCounts == null ? new CountPair(null, null) : new CountPair(ClubRoomManager.findMatchCount(matchingCounts, 2), ClubRoomManager.findMatchCount(matchingCounts, 3));
                splitter.value = pair;
                return unitObject;
        }
    }
}
