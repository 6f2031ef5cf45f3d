/*
 * Callback that runs with an error string after a match-creation request, where null means
 * success. It decides whether the player moves from the current online room to a replacement room.
 * The captured activity state, room code, account and session epoch let it discard results that
 * arrive after the activity is paused or closed, the room changes, the account switches or a new
 * session starts.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class MatchCreationCallback implements Transformer2 {
    public final MainActivity activity;
    public final String roomId;
    public final ClubRoomManager lobby;
    public final String player;
    public final long sentAt;
    public final Splitter roomRef;
    public final ClubLocalRoom gameRef;

    public MatchCreationCallback(MainActivity mainActivity, String roomId, ClubRoomManager clubRoomManager, String player, long sentAt, Splitter roomRef, ClubLocalRoom clubLocalRoom) {
        this.activity = mainActivity;
        this.roomId = roomId;
        this.lobby = clubRoomManager;
        this.player = player;
        this.sentAt = sentAt;
        this.roomRef = roomRef;
        this.gameRef = clubLocalRoom;
    }

    @Override
    public final Object transform(Object obj) {
        MainActivity mainActivity = this.activity;
        String expectedRoomId = this.roomId;
        ClubRoomManager clubRoomManager = this.lobby;
        String accountId = this.player;
        long epoch = this.sentAt;
        Splitter resultRef = this.roomRef;
        ClubLocalRoom clubLocalRoom = this.gameRef;
        String error = (String) obj;
        // The pending refresh is cleared before any check, so it is dropped even when the result
        // is ignored.
        mainActivity.pendingRefresh = null;
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && !mainActivity.paused && GameUtils.valuesEqual(mainActivity.onlineRoomCode, expectedRoomId) && GameUtils.valuesEqual(clubRoomManager.currentAccountId, accountId) && clubRoomManager.sessionEpoch == epoch && error == null) {
            ClubLocalRoom clubLocalRoom2 = (ClubLocalRoom) resultRef.pattern;
            // A replacement is rejected if it is null, has the current room's id, is not in the
            // online scope, is for a different game, is closed or finished, or has no seats.
            if (clubLocalRoom2 == null || clubLocalRoom2.roomId.equals(expectedRoomId) || !clubLocalRoom2.scope.equals("online") || clubLocalRoom2.game != clubLocalRoom.game || CollectionUtilsKt.listOf(new String[]{"closed", "finished"}).contains(clubLocalRoom2.status) || clubLocalRoom2.seats.isEmpty()) {
                clubLocalRoom2 = null;
            } else {
                // A replacement is also rejected unless one of its seats belongs to the current
                // account.
                List list = clubLocalRoom2.seats;
                boolean seated = false;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (GameUtils.valuesEqual(((ClubSeat) it.next()).accountId, accountId)) {
                        seated = true;
                        break;
                    }
                }
                if (!seated) {
                    clubLocalRoom2 = null;
                }
            }
            // Passes the old room code, a message that is empty only when a replacement exists,
            // and whether one exists. The replacement's content is applied only after this call.
            mainActivity.leaveRoomEverywhere(expectedRoomId, clubLocalRoom2 == null ? "鱼豆不足，已返回大厅" : "", clubLocalRoom2 != null);
            if (clubLocalRoom2 != null) {
                mainActivity.applyOnlineContent(clubLocalRoom2, false);
            }
        }
        return UnitObject.INSTANCE;
    }
}
