package app.lobby;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Reads one entry of a room state's seat-keyed object for the Run Fast table: the key is a
 * server seat and becomes the table seat (own seat 0), the value the string stored there.
 * Kind 8 reads playerBalances. A key that is not a seat, or a blank value, gives null, so the
 * table's filterNotNull drops it.
 */
public final class StateLambda implements Function1<Object, Object> {
    public final JSONObject source;
    public final int ownSeat;
    public final int kind;

    public StateLambda(JSONObject source, int ownSeat, int kind) {
        this.source = source;
        this.ownSeat = ownSeat;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        String name = (String) key;
        int serverSeat;
        try {
            serverSeat = Integer.parseInt(name);
        } catch (NumberFormatException notSeat) {
            return null;
        }
        String value = this.source.optString(name, "");
        if (value.trim().isEmpty()) {
            return null;
        }
        // Two seats: with ownSeat 1, server seat 0 is table seat 1, as the seat list rotates.
        return new KeyValue((serverSeat - this.ownSeat + 2) % 2, value);
    }
}
