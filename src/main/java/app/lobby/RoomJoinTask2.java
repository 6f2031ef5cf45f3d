/*
 * Handles the outcome of a quick-start join: a null result means success, and a string is the
 * error to show. On success it re-checks that club, account, game, round count and seating still
 * match the request before switching the activity to the room. Any mismatch or exception becomes a
 * toast. Every path, including the early return for a replaced screen, clears quickStartInProgress
 * and calls onFinish in the finally block.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.Iterator;

public final class RoomJoinTask2 implements Transformer2 {
    public final MainActivity activity;
    public final GameTableView session;
    public final FlagState settings;
    public final Splitter roomHolder;
    public final ClubRoomManager profile;
    public final Integer seatId;
    public final String accountName;
    public final int expectedVersion;
    public final ValueProvider onFinish;

    public RoomJoinTask2(
        MainActivity activityToUse,
        GameTableView sessionToUse,
        FlagState reconnectMode,
        Splitter roomReference,
        ClubRoomManager clubProfile,
        Integer clubId,
        String accountId,
        int roomVersion,
        ValueProvider completion
    ) {
        activity = activityToUse;
        session = sessionToUse;
        settings = reconnectMode;
        roomHolder = roomReference;
        profile = clubProfile;
        seatId = clubId;
        this.accountName = accountId;
        expectedVersion = roomVersion;
        onFinish = completion;
    }

    @Override
    public Object transform(Object result) {
        String joinError = (String) result;
        try {
            // A different screen took over while the request was running.
            if (activity.runFastScreen != session) return UnitValue.INSTANCE;
            if (joinError != null) {
                // When the reconnect flag is set, a failed join also clears the online room and
                // returns to the lobby before the toast.
                if (settings.value) {
                    activity.onlineRoomCode = null;
                    activity.currentOnlineContent = null;
                    activity.leaveRoomToLobby();
                }
                activity.showToast(joinError);
                return UnitValue.INSTANCE;
            }
            ClubLocalRoom room = (ClubLocalRoom) roomHolder.pattern;
            if (room == null) throw new IllegalStateException("入座信息未同步");
            // The club and account are compared with the values captured when the task was
            // created, and totalRounds with expectedVersion, so a switch during the request is
            // caught.
            if (GameUtils.valuesEqual(profile.currentClubId, seatId)
                && GameUtils.valuesEqual(profile.currentAccountId, accountName)
                && room.game == MenuEntry.RUN_FAST
                && room.totalRounds == expectedVersion
                && !room.seats.isEmpty()
            ) {
                Iterator seatIterator = room.seats.iterator();
                while (seatIterator.hasNext()) {
                    // The room is applied only when the local account holds one of its seats. The
                    // old room code and content are cleared and the lobby restored before
                    // applyOnlineContent shows the new room.
                    if (GameUtils.valuesEqual(((ClubSeat)seatIterator.next()).accountId, accountName)) {
                        activity.onlineRoomCode = null;
                        activity.currentOnlineContent = null;
                        activity.leaveRoomToLobby();
                        activity.applyOnlineContent(room, false);
                        return UnitValue.INSTANCE;
                    }
                }
            }
            throw new IllegalStateException("亲友圈或账号已切换，请重新进入");
        } catch (Exception e) {
            String message = e.getMessage();
            // Exceptions without a message show a default text.
            if (message == null) message = "暂时无法快速开始";
            activity.showToast(message);
        } finally {
            activity.quickStartInProgress = false;
            this.onFinish.getValue();
        }
        return UnitValue.INSTANCE;
    }
}
