/*
 * Handles the reply to a quick-start seat request, where a null argument means success and a
 * string is the failure text. The reply is acted on only while the activity still shows the table
 * the request came from. The synced room is then checked against the club, account, game type and
 * deck count captured when the request began. The user is moved in only if a seat belongs to the
 * captured account. Every path clears the joining flag and calls onFailure.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;

public final class ChatReplyCallback implements Transformer2 {
    public final String contactId;
    public final int requiredSeat;
    public final MainActivity thisRef;
    public final Splitter seatState;
    public final Integer seatId;
    public final ClubRoomManager room;
    public final TableView expectedSession;
    public final ValueProvider onFailure;

    public ChatReplyCallback(MainActivity thisRef, TableView expectedSession, Splitter seatState, ClubRoomManager room, Integer seatId, String contactId, int requiredSeat, ValueProvider onFailure) {
        this.thisRef = thisRef;
        this.expectedSession = expectedSession;
        this.seatState = seatState;
        this.room = room;
        this.seatId = seatId;
        this.contactId = contactId;
        this.requiredSeat = requiredSeat;
        this.onFailure = onFailure;
    }

    @Override
    public final Object transform(Object obj) {
        MainActivity thisRef = this.thisRef;
        Splitter state = seatState;
        ClubRoomManager snapshot = room;
        Integer clubId = seatId;
        String accountId = contactId;
        ValueProvider safeAreaInsets = onFailure;
        String joinFailure = (String) obj;
        try {
            // A different current table means the reply is stale, so it is ignored, though the
            // finally block still runs.
            if (thisRef.currentTable == expectedSession) {
                try {
                    if (joinFailure != null) {
                        thisRef.showToast(joinFailure);
                        return UnitObject.INSTANCE;
                    }
                    ClubLocalRoom content = (ClubLocalRoom) state.pattern;
                    if (content == null) {
                        throw new IllegalStateException("入座信息未同步");
                    }
                    // Any mismatch, such as the user switching club or account while waiting, or a
                    // room with no seats, is thrown so the catch below shows its message.
                    if (!GameUtils.valuesEqual(snapshot.currentClubId, clubId) || !GameUtils.valuesEqual(snapshot.currentAccountId, accountId) || content.game != MenuEntry.BOMB || content.deckCount != requiredSeat || content.seats.isEmpty()) {
                        throw new IllegalStateException("亲友圈或账号已切换，请重新进入");
                    }
                    Iterator it = content.seats.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            throw new IllegalStateException("亲友圈或账号已切换，请重新进入");
                        }
                        if (GameUtils.valuesEqual(((ClubSeat) it.next()).accountId, accountId)) {
                            // The stored code and content are cleared and the old room is left
                            // before the new content is applied.
                            thisRef.onlineRoomCode = null;
                            thisRef.currentOnlineContent = null;
                            thisRef.leaveRoomToLobby();
                            thisRef.applyOnlineContent(content, false);
                            return UnitObject.INSTANCE;
                        }
                    }
                } catch (Exception error) {
                    String message = error.getMessage();
                    if (message == null) {
                        message = "暂时无法快速开始";
                    }
                    thisRef.showToast(message);
                    return UnitObject.INSTANCE;
                }
            }
        } finally {
            // This runs for stale replies too, so the join flag is cleared and onFailure is called
            // once per reply.
            thisRef.joiningRoom = false;
            safeAreaInsets.getValue();
        }
        return UnitObject.INSTANCE;
    }
}
