/*
 * Pairs a JSON object with a long time as an immutable entry with equality, hashing and a text
 * form.
 */
package app.lobby;

import org.json.JSONObject;

public final class TimestampedJson {
    public final JSONObject value;
    public final long time;

    public TimestampedJson(JSONObject value, long time) {
        GameUtils.checkParameterNotNull(value, "value");
        this.value = value;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimestampedJson)) {
            return false;
        }
        TimestampedJson timestampedJson = (TimestampedJson) obj;
        // Two entries are equal only when their times match and GameUtils.valuesEqual accepts the
        // two JSON objects.
        return GameUtils.valuesEqual(this.value, timestampedJson.value) && this.time == timestampedJson.time;
    }

    @Override
    public final int hashCode() {
        // The hash is value.hashCode() * 31 + Long.hashCode(time), built from the same two fields
        // equals compares.
        return Long.hashCode(this.time) + (this.value.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Entry(value=" + this.value + ", time=" + this.time + ')';
    }
}
