/*
 * Immutable value pairing a seat with a request id; get returns the seat, and the constructor
 * checks both arguments for null.
 */
package app.lobby;

public final class PassAction implements Provider {
    public final Seat2 player;
    public final String requestId;

    public PassAction(Seat2 player, String requestId) {
        GameUtils.checkParameterNotNull(player, "player");
        GameUtils.checkParameterNotNull(requestId, "requestId");
        this.player = player;
        this.requestId = requestId;
    }

    @Override
    public final Seat2 get() {
        return player;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PassAction)) {
            return false;
        }
        PassAction that = (PassAction) other;
        // The seat is compared by reference and the request id by value; hashCode combines the
        // same two fields as 31 * seat hash + id hash.
        if (player != that.player) {
            return false;
        }
        return GameUtils.valuesEqual(requestId, that.requestId);
    }

    @Override
    public final int hashCode() {
        int result = player.hashCode();
        result = 31 * result + requestId.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Pass(player=" + player + ", requestId=" + requestId + ")";
    }
}
