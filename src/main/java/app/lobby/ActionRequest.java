package app.lobby;

import org.json.JSONObject;

/** A table action waiting to be sent: its kind ("play", "pass", "ready" ...) and its JSON body. */
public class ActionRequest {
    public final String action;
    public final JSONObject json;

    public ActionRequest(String action, JSONObject json) {
        this.action = action;
        this.json = json;
    }
}
