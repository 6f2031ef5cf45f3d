package app.lobby;

import org.json.JSONObject;

/**
 * A table action waiting to be sent: the state version it was made for, its kind ("play",
 * "cut", "cutProgress", "trustee"...) and its JSON payload (a private copy).
 */
public final class PendingAction {
    public final int version;
    public final String kind;
    public final JSONObject payload;

    public PendingAction(int version, String kind, JSONObject payload) {
        this.version = version;
        this.kind = kind;
        this.payload = payload;
    }
}
