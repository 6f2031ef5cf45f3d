/*
 * Completion handler for a match-confirmation request on a MatchmakingTicket. On failure with
 * requestMode 0 or 1 it schedules a DeferredAction3 after a delay; on failure with any higher mode
 * it shows the user a network message; on success it does nothing.
 */
package app.lobby;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class MatchCheckTask implements CommonUtilsContract {
    public final int requestMode;

    public final MatchmakingTicket table;

    public MatchCheckTask(int requestMode, MatchmakingTicket table) {
        this.requestMode = requestMode;
        this.table = table;
    }

    @Override
    public final Object combine(Object response, Object failure) {
        // The response is cast but unused; only whether an error arrived matters here.
        JSONObject object = (JSONObject) response;
        Exception error = (Exception) failure;
        MatchmakingTicket table = this.table;
        if (error != null && this.requestMode < 2) {
            // The follow-up runs on the main looper 800 ms later, carrying the ticket and the
            // current requestMode.
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction3(table, this.requestMode, 3), 800L);
        } else if (error != null) {
            // Message tells the user the match confirmation has not synced yet and to check the
            // network before returning to the game.
            table.auth.transform("匹配确认尚未同步，请检查网络后返回牌局");
        }
        return UnitObject.INSTANCE;
    }
}
