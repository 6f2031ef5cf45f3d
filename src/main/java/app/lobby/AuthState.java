package app.lobby;

import org.json.JSONObject;

/**
 * The signed-in side of the club service as the club management reads it: the account the session
 * belongs to and the authorised request. ClubRoomManager is the one implementation.
 */
public abstract class AuthState {
    /** The signed-in account id, "" when signed out. */
    public volatile String accountId = "";

    public abstract JSONObject request(String method, String path, JSONObject body);
}
