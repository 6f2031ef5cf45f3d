package app.lobby;

import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

/**
 * Creates a club room: POST /clubs/{id}/rooms {game, totalRounds, deckCount} off the main
 * thread; the new room, or the error text, goes to the callback on the main thread.
 */
public final class ClubRoomCreator {
    public final int clubId;
    public final Transformer2 callback;

    public ClubRoomCreator(int clubId, Transformer2 callback) {
        this.clubId = clubId;
        this.callback = callback;
    }

    public void create(GameType game, int totalRounds, int deckCount) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            Object outcome;
            try {
                ClubRoomManager manager = GameUtils.getDefaultState();
                JSONObject body = new JSONObject().put("game", game.key).put("totalRounds", totalRounds).put("deckCount", deckCount);
                outcome = manager.parseRoom(manager.request("POST", "/clubs/" + this.clubId + "/rooms", body));
            } catch (Exception e) {
                outcome = e.getMessage() == null ? "创建失败，请重试" : e.getMessage();
            }
            Object result = outcome;
            main.post(() -> this.callback.transform(result));
        }, "club-room-create");
        worker.setDaemon(true);
        worker.start();
    }
}
