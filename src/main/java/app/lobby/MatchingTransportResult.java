/*
 * Value object for a matchmaking outcome: a required player list, an optional room id, an optional
 * reservation id, and an isFresh flag. equals and hashCode cover all four fields and allow either
 * id to be null. The mask-based constructor always sets isFresh to true.
 */
package app.lobby;

import java.util.List;

public final class MatchingTransportResult {
    public final String reservationId;
    public final String roomId;
    public final boolean isFresh;
    public final List players;

    public MatchingTransportResult(List players, String roomId, String reservationId, boolean isFresh) {
        Checks.checkParameterNotNull(players, "players");
        this.players = players;
        this.roomId = roomId;
        this.reservationId = reservationId;
        this.isFresh = isFresh;
    }

    /** Defaults: bit 2 clears roomId, bit 4 makes reservationId the (possibly cleared) roomId. */
    public MatchingTransportResult(List players, String roomId, String reservationId, int defaultsMask) {
        // With mask 6, roomId is cleared and reservationId takes that cleared value, so both are
        // null. With mask 4 alone, reservationId becomes the given roomId. With mask 0, both ids
        // pass through unchanged.
        this(players, (defaultsMask & 2) != 0 ? null : roomId, (defaultsMask & 4) != 0 ? ((defaultsMask & 2) != 0 ? null : roomId) : reservationId, true);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatchingTransportResult)) {
            return false;
        }
        MatchingTransportResult matchResult = (MatchingTransportResult) obj;
        return Checks.valuesEqual(this.players, matchResult.players)
                && Checks.valuesEqual(this.roomId, matchResult.roomId)
                && Checks.valuesEqual(this.reservationId, matchResult.reservationId)
                && this.isFresh == matchResult.isFresh;
    }

    @Override
    public final int hashCode() {
        int hash = this.players.hashCode() * 31;
        String str = this.roomId;
        // A null id contributes 0, so with both ids null the hash comes from players and isFresh
        // alone.
        int hash2 = (hash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.reservationId;
        return Boolean.hashCode(this.isFresh) + ((hash2 + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "MatchingTransportResult(players=" + this.players + ", roomId=" + this.roomId + ", reservationId=" + this.reservationId + ", isFresh=" + this.isFresh + ")";
    }
}
