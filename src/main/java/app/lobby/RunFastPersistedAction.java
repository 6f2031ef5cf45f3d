/*
 * Immutable record of one move: the seat, whether it was a play or a pass, the card ids and a
 * request id. It provides value equality, hashing and a readable toString.
 */
package app.lobby;

import java.util.List;

// 角色：跑得快持久化动作
public final class RunFastPersistedAction {

    public final Seat2 player;
    public final PlayOrPass kind;
    public final List cardIds;
    public final String requestId;

    public RunFastPersistedAction(Seat2 seat2, PlayOrPass playOrPass, List list, String str) {
        // All four arguments must be non-null. The card list is stored as given, so later changes
        // to that list show through here.
        GameUtils.checkParameterNotNull(seat2, "player");
        GameUtils.checkParameterNotNull(playOrPass, "kind");
        GameUtils.checkParameterNotNull(list, "cardIds");
        GameUtils.checkParameterNotNull(str, "requestId");
        this.player = seat2;
        this.kind = playOrPass;
        this.cardIds = list;
        this.requestId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastPersistedAction)) {
            return false;
        }
        RunFastPersistedAction runFastPersistedAction = (RunFastPersistedAction) obj;
        // player and kind compare by identity, while cardIds and requestId compare by value. So
        // two lists holding the same ids in the same order count as equal.
        return this.player == runFastPersistedAction.player && this.kind == runFastPersistedAction.kind && GameUtils.valuesEqual(this.cardIds, runFastPersistedAction.cardIds) && GameUtils.valuesEqual(this.requestId, runFastPersistedAction.requestId);
    }

    @Override
    public final int hashCode() {
        // Chains player and kind with multiplier 31, folds in cardIds through hashList, then adds
        // the request id's hash. Every field that equals checks feeds the hash.
        return this.requestId.hashCode() + CommonUtils.hashList((this.kind.hashCode() + (this.player.hashCode() * 31)) * 31, 31, this.cardIds);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RunFastPersistedAction(player=");
        sb.append(this.player);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", cardIds=");
        sb.append(this.cardIds);
        sb.append(", requestId=");
        sb.append(this.requestId);
        sb.append(")");
        return sb.toString();
    }
}
