package app.lobby;

import org.json.JSONObject;

/** A support message was accepted; response is the server's answer. */
public final class SendSuccess implements MarkerInterface {
    public final JSONObject response;

    public SendSuccess(JSONObject response) {
        this.response = response;
    }
}
