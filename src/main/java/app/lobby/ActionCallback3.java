/*
 * Serves as a Transformer2 whose transform does one of three jobs, chosen by kind. Kind 0 posts a
 * JSON error report through a ClubRoomManager, but only for the session epoch captured at
 * construction. Kind 1 writes a ban duration and reason into an action JSON. Any other kind shows
 * a message on MainActivity, and only while its match request id still matches. Checked exceptions
 * thrown inside are rethrown unchanged by sneakyThrow.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import org.json.JSONObject;

public final class ActionCallback3 implements Transformer2 {
    public final int kind;
    public final long timestamp;
    /**
     * Holds a ClubRoomManager for kind 0, the reason String for kind 1 and a MainActivity
     * otherwise; transform casts it according to kind.
     */
    public final Object manager;

    public ActionCallback3(int i, long j, Object obj) {
        this.kind = i;
        this.timestamp = j;
        this.manager = obj;
    }

    public ActionCallback3(ClubRoomManager manager, long timestamp) {
        this.kind = 0;
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    ClubRoomManager clubRoomManager = (ClubRoomManager) this.manager;
                    long j = this.timestamp;
                    JSONObject jSONObject = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject, "report");
                    // The epoch is set before the check and removed in the finally block, so it
                    // never outlives this call, even when the check or the request throws.
                    clubRoomManager.threadEpoch.set(j);
                    try {
                        // A report built for an earlier session, or arriving after logout, fails
                        // here instead of being sent.
                        if (!clubRoomManager.loggedIn || j != clubRoomManager.sessionEpoch) {
                            throw new IllegalStateException("Check failed.");
                        }
                        return ClubRoomManager.sendRequest(clubRoomManager, "POST", "/me/client-errors", jSONObject, null, 8);
                    } finally {
                        clubRoomManager.threadEpoch.remove();
                    }
                case 1:
                    JSONObject jSONObject2 = (JSONObject) obj;
                    GameUtils.checkParameterNotNull(jSONObject2, "$this$action");
                    long j2 = this.timestamp;
                    // Example: -1 gives permanent; a deadline of now plus 604800000 leaves more
                    // than 172800000 ms and gives 7d; a deadline of now plus 86400000 gives 24h.
                    jSONObject2.put("duration", j2 == -1 ? "permanent" : j2 - System.currentTimeMillis() > 172800000 ? "7d" : "24h");
                    jSONObject2.put("reason", (String) this.manager);
                    return UnitObject.INSTANCE;
                default:
                    String str = (String) obj;
                    GameUtils.checkParameterNotNull(str, "message");
                    MainActivity mainActivity = (MainActivity) this.manager;
                    long j3 = mainActivity.matchRequestId;
                    if (this.timestamp == j3) {
                        mainActivity.showMessage(str);
                        MatchLobbyView matchLobbyView = mainActivity.matchmakingOverlay;
                        if (matchLobbyView != null) {
                            matchLobbyView.stop();
                        }
                    }
                    return UnitObject.INSTANCE;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
