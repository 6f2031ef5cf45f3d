/*
 * Value class for an identity with a start time and an optional departure. identity must not be
 * null. equals, hashCode and toString all cover the three fields.
 */
package app.lobby;

public class LobbyEntry {

    public final String identity;
    public final long started;
    public final Double departure;

    public LobbyEntry(String identity, long started, Double departure) {
        // identity is checked here because hashCode calls identity.hashCode() without its own null
        // check.
        GameUtils.checkParameterNotNull(identity, "identity");
        this.identity = identity;
        this.started = started;
        this.departure = departure;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LobbyEntry)) return false;
        LobbyEntry that = (LobbyEntry) other;
        if (!GameUtils.valuesEqual(this.identity, that.identity)) return false;
        if (this.started != that.started) return false;
        if (!GameUtils.valuesEqual(this.departure, that.departure)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int r0 = identity.hashCode() * 31;
        // Long.hashCode folds the two 32-bit halves together with XOR, so the high bits of large
        // start times still affect the hash.
        Long l8 = Long.valueOf(started);
        int r02 = (l8.hashCode() + r0) * 31;
        Double d = this.departure;
        // A null departure contributes 0.
        int r03 = (r02 + (d == null ? 0 : d.hashCode()));
        return r03;
    }

    @Override
    public final String toString() {
        return "Entry(identity=" + identity + ", started=" + started + ", departure=" + departure + ")";
    }
}
