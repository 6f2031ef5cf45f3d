/*
 * Value object for one card play: the seat that played, the card ids and a request id. Equality
 * and hashing cover all three fields, and get returns the seat.
 */
package app.lobby;

import java.util.List;

public final class PlayAction implements Provider {

    public final List cardIds;

    public final String requestId;

    public final Seat2 player;

    public PlayAction(Seat2 player, List cardIds, String requestId) {
        // All three fields are required; null is rejected before any assignment.
        GameUtils.checkParameterNotNull(player, "player");
        GameUtils.checkParameterNotNull(cardIds, "cardIds");
        GameUtils.checkParameterNotNull(requestId, "requestId");
        this.player = player;
        this.cardIds = cardIds;
        this.requestId = requestId;
    }

    @Override
    public final Seat2 get() {
        return this.player;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayAction)) {
            return false;
        }
        PlayAction playAction = (PlayAction) obj;
        // The seat is compared by reference while cardIds and requestId go through
        // GameUtils.valuesEqual, so two plays match only for the same Seat2 instance.
        return this.player == playAction.player && GameUtils.valuesEqual(this.cardIds, playAction.cardIds) && GameUtils.valuesEqual(this.requestId, playAction.requestId);
    }

    @Override
    public final int hashCode() {
        // Player hash times 31 is combined with cardIds by CommonUtils.addHash, then requestId's
        // hash is added; equal plays give equal hashes since all three feed both methods.
        int hash = CommonUtils.addHash(this.player.hashCode() * 31, 31, this.cardIds);
        return this.requestId.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Produces the form Play(player=..., cardIds=[...], requestId=...).
        return CommonUtils.appendAndBuild(new StringBuilder("Play(player=").append(this.player).append(", cardIds=").append(this.cardIds).append(", requestId="), this.requestId, ")");
    }
}
