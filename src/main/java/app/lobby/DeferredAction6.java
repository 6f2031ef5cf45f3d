/*
 * Runs one of two lobby steps, chosen by which constructor built it. Mode 0 loads the online room
 * list for a game type through ClubRoomManager and turns any thrown error into a failure value. It
 * then posts a RoomsLoadedTask to the activity's main handler with the list and the same owner,
 * timestamp, key and request id. Mode 1 takes a result that was already fetched and applies it to
 * the activity only if this owner is still the pending lobby task and every captured value still
 * matches the activity's current state.
 */
package app.lobby;

import android.os.Handler;

import com.obnevio.chesslobby.MainActivity;

import java.util.List;

public final class DeferredAction6 implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Object owner;
    public final Object payload;
    public final long requestId;
    public final ClubRoomManager response;
    public final long timestamp;
    public final String key;

    public DeferredAction6(MainActivity mainActivity, Object obj, Object obj2, long j, String str, ClubRoomManager cr, long j2) {
        this.mode = 1;
        this.activity = mainActivity;
        this.owner = obj;
        this.payload = obj2;
        this.timestamp = j;
        this.key = str;
        this.response = cr;
        this.requestId = j2;
    }

    public DeferredAction6(MainActivity mainActivity, ClubRoomManager cr, GameType set, Object obj, long j, String str, long j2) {
        this.mode = 0;
        this.activity = mainActivity;
        this.response = cr;
        this.payload = set;
        this.owner = obj;
        this.timestamp = j;
        this.key = str;
        this.requestId = j2;
    }

    @Override
    public final void run() {
        Object obj = this.payload;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                ClubRoomManager cr = this.response;
                GameType set = (GameType) obj;
                int i = MainActivity.clinitMarker;
                Object obj2;
                // Anything thrown by the load, not just checked exceptions, becomes a failure
                // value, so the Runnable itself does not throw here.
                try {
                    mainActivity.getClass();
                    obj2 = cr.loadOnlineRooms(MainActivity.gameKeyOf(set));
                } catch (Throwable th) {
                    obj2 = CommonUtils2.toFailure(th);
                }
                // A failure becomes a null list, so RoomsLoadedTask receives null rather than the
                // failure object.
                List list = (List) (obj2 instanceof ResultFailure ? null : obj2);
                Handler handler = mainActivity.mainHandler;
                handler.post(new RoomsLoadedTask(mainActivity, set, this.owner, list, this.timestamp, this.key, cr, this.requestId));
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                // Only the task still registered as pending may act. The slot is cleared before
                // the other checks, so a failed or stale result still frees it.
                if (mainActivity2.pendingLobbyTask == this.owner) {
                    mainActivity2.pendingLobbyTask = null;
                    boolean failed = obj instanceof ResultFailure;
                    // Every captured value must still match. For example, if the account changed
                    // after this task was created, the key no longer equals currentAccountId and
                    // the result is dropped.
                    if (!failed && this.timestamp == mainActivity2.lobbyTimestamp && GameUtils.valuesEqual(this.key, this.response.currentAccountId) && this.requestId == mainActivity2.lobbyRequestId && mainActivity2.canRequestBackground() && mainActivity2.matchmakingOverlay == null) {
                        mainActivity2.lobbyRefreshing = true;
                        if (mainActivity2.currentOnlineContent == null && mainActivity2.onlineRoomCode == null && mainActivity2.runFastScreen == null && mainActivity2.gameScreen == null && mainActivity2.wordCardsScreen == null) {
                            ClubLocalRoom specialMove = (ClubLocalRoom) (failed ? null : obj);
                            if (specialMove != null) {
                                // Rooms with status closed or finished are not applied; any other
                                // status, including null, goes through.
                                ClubLocalRoom openContent = CollectionUtilsKt.listOf(new String[]{"closed", "finished"}).contains(specialMove.status) ? null : (ClubLocalRoom) obj;
                                if (openContent != null) {
                                    mainActivity2.applyOnlineContent(openContent, false);
                                }
                            }
                        }
                    }
                }
                return;
        }
    }
}
