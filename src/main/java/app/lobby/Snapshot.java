/*
 * Immutable pairing of a JSON string with a timestamp, with equality and hashing over both fields.
 */
package app.lobby;

public final class Snapshot {
    public final String json;
    public final long timestamp;

    public Snapshot(String json, long timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Snapshot)) return false;
        Snapshot other = (Snapshot) o;
        if (!GameUtils.valuesEqual(this.json, other.json)) return false;
        return this.timestamp == other.timestamp;
    }

    @Override
    public final int hashCode() {
        // hashCode reads json directly and so needs it non-null, while equals accepts null; the
        // result is json's hash times 31 plus the timestamp's hash.
        int result = this.json.hashCode();
        result = result * 31;
        return Long.hashCode(this.timestamp) + result;
    }

    @Override
    public final String toString() {
        return "Snapshot(json=" + this.json + ", at=" + this.timestamp + ")";
    }
}
