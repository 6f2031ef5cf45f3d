package app.lobby;

import org.json.JSONObject;

/** A game-state payload of an online room together with the state key it arrived under. */
public final class GamePayload {
    public final JSONObject json;
    public final String key;

    public GamePayload(JSONObject json, String key) {
        this.json = json;
        this.key = key;
    }
}
