package app.lobby;

import android.widget.FrameLayout;
import com.obnevio.chesslobby.MainActivity;

/**
 * Main-thread end of moving from one online Run Fast room to another (RoomTransition left the
 * current room and joined the new one); the argument is the error text, null on success. Only the
 * transition still pending (same marker, same account) acts: the new room's table opens.
 */
public final class RoomEntryTask implements Transformer2 {
    public final MainActivity activity;
    public final Object marker;
    public final FrameLayout layout;
    public final String previousCode;
    public final ClubRoomManager manager;
    public final String accountId;
    public final FlagState leaveSucceeded;
    public final Holder roomHolder;

    public RoomEntryTask(MainActivity activity, Object marker, FrameLayout layout, String previousCode, ClubRoomManager manager,
                         String accountId, FlagState leaveSucceeded, Holder roomHolder) {
        this.activity = activity;
        this.marker = marker;
        this.layout = layout;
        this.previousCode = previousCode;
        this.manager = manager;
        this.accountId = accountId;
        this.leaveSucceeded = leaveSucceeded;
        this.roomHolder = roomHolder;
    }

    @Override
    public Object transform(Object error) {
        MainActivity activity = this.activity;
        if (activity.pendingMatch != this.marker || !GameUtils.valuesEqual(this.manager.currentAccountId, this.accountId)) {
            return UnitObject.INSTANCE;
        }
        activity.pendingMatch = null;
        ClubLocalRoom room = (ClubLocalRoom) this.roomHolder.value;
        if (error != null || room == null) {
            // The old room was left even when the new one could not be joined.
            if (this.leaveSucceeded.value) activity.exitRoom(this.previousCode, null, true);
            activity.showToast(error != null ? (String) error : "房间已满或已开局");
            return UnitObject.INSTANCE;
        }
        activity.currentRoomCode = room.roomId;
        activity.onlineRoomCode = room.roomId;
        activity.startRunFastGame(room.roomId, true, null, room.totalRounds);
        return UnitObject.INSTANCE;
    }
}
