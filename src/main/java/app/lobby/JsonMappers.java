package app.lobby;

import org.json.JSONObject;

/**
 * The JSON mappers CardRenderer3 hands to mapArray and toJsonArray when it stores a replay
 * archive: kind 21 reads one round from its JSON object, kind 23 writes one round. Both hand on to
 * ReplayRoundJson, which holds the round's JSON form.
 */
public final class JsonMappers implements Func {
    public final int kind;

    public JsonMappers(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 21:
                return ReplayRoundJson.fromJson((JSONObject) value);
            case 23:
                return ReplayRoundJson.toJson((ReplayRound) value);
            default:
                throw new IllegalStateException("No JSON mapper of kind " + this.kind);
        }
    }
}
