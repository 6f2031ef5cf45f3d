/*
 * Immutable snapshot of one run-fast match for a room. It holds identifiers, the match state, the
 * human's hand and suggested cards, both trustee flags, the turn time, the bomb score change, the
 * opponent's remaining hand and the last public action. A second constructor fills in defaults
 * from a bit mask. equals, hashCode and toString cover all eleven fields in the same order.
 */
package app.lobby;

import java.util.List;

public final class RunFastSnapshot {
    public final String roomId;
    public final String seed;
    public final RunFastMatchState state;
    public final List humanHand;
    public final List suggestedCardIds;
    public final boolean trusteeEnabled;
    public final int turnSeconds;
    public final int bombScoreDelta;
    public final List opponentRemainingHand;
    public final RunFastPublicAction publicAction;
    public final boolean opponentTrusteeEnabled;

    /**
     * roomId, seed, state, humanHand and suggestedCardIds are checked for null;
     * opponentRemainingHand and publicAction may be null. The lists are stored as given.
     */
    public RunFastSnapshot(String roomId, String seed, RunFastMatchState state, List humanHand, List suggestedCardIds, boolean trusteeEnabled, int turnSeconds, int bombScoreDelta, List opponentRemainingHand, RunFastPublicAction publicAction, boolean opponentTrusteeEnabled) {
        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(seed, "seed");
        GameUtils.checkParameterNotNull(state, "state");
        GameUtils.checkParameterNotNull(humanHand, "humanHand");
        GameUtils.checkParameterNotNull(suggestedCardIds, "suggestedCardIds");
        this.roomId = roomId;
        this.seed = seed;
        this.state = state;
        this.humanHand = humanHand;
        this.suggestedCardIds = suggestedCardIds;
        this.trusteeEnabled = trusteeEnabled;
        this.turnSeconds = turnSeconds;
        this.bombScoreDelta = bombScoreDelta;
        this.opponentRemainingHand = opponentRemainingHand;
        this.publicAction = publicAction;
        this.opponentTrusteeEnabled = opponentTrusteeEnabled;
    }

    // Bits of defaultMask select which arguments fall back to their default values.
    public RunFastSnapshot(String roomId, String seed, RunFastMatchState state, List humanHand, List suggestedCardIds, boolean trusteeEnabled, int bombScoreDelta, List opponentRemainingHand, int defaultMask) {
        // Mask bit 16 gives an empty suggestedCardIds, 32 sets trusteeEnabled to false, 128 sets
        // bombScoreDelta to 0 and 256 sets opponentRemainingHand to null. Whatever the mask,
        // turnSeconds is 120, publicAction is null and opponentTrusteeEnabled is false. Example:
        // mask 272 (16 + 256) keeps the given trustee flag and delta but drops the suggestions and
        // the opponent's hand.
        this(roomId, seed, state, humanHand, (defaultMask & 16) != 0 ? EmptyList.INSTANCE : suggestedCardIds, (defaultMask & 32) != 0 ? false : trusteeEnabled, 120, (defaultMask & 128) != 0 ? 0 : bombScoreDelta, (defaultMask & 256) != 0 ? null : opponentRemainingHand, null, false);
    }

    /**
     * Compares all eleven fields, reference fields through GameUtils.valuesEqual and primitives
     * with ==, and returns false at the first difference.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastSnapshot)) {
            return false;
        }
        RunFastSnapshot runFastSnapshot = (RunFastSnapshot) obj;
        if (!GameUtils.valuesEqual(this.roomId, runFastSnapshot.roomId)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.seed, runFastSnapshot.seed)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.state, runFastSnapshot.state)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.humanHand, runFastSnapshot.humanHand)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.suggestedCardIds, runFastSnapshot.suggestedCardIds)) {
            return false;
        }
        if (this.trusteeEnabled != runFastSnapshot.trusteeEnabled) {
            return false;
        }
        if (this.turnSeconds != runFastSnapshot.turnSeconds) {
            return false;
        }
        if (this.bombScoreDelta != runFastSnapshot.bombScoreDelta) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.opponentRemainingHand, runFastSnapshot.opponentRemainingHand)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.publicAction, runFastSnapshot.publicAction)) {
            return false;
        }
        return this.opponentTrusteeEnabled == runFastSnapshot.opponentTrusteeEnabled;
    }

    /**
     * Folds the fields in the same order as equals, with factor 31. opponentRemainingHand and
     * publicAction add 0 when null, while roomId, seed and state are dereferenced directly because
     * the constructor rejects null for them.
     */
    @Override
    public final int hashCode() {
        int stateHash = (this.state.hashCode() + CommonUtils.hashString(this.seed, this.roomId.hashCode() * 31, 31)) * 31;
        List list = this.humanHand;
        int trusteeHash = CommonUtils.hashBoolean(CommonUtils.hashList(CommonUtils.hashList(stateHash, 31, list), 31, this.suggestedCardIds), 31, this.trusteeEnabled);
        int deltaHash = CommonUtils.hashInt(this.bombScoreDelta, CommonUtils.hashInt(this.turnSeconds, trusteeHash, 31), 31);
        List opponentHand = this.opponentRemainingHand;
        int handHash = (deltaHash + (opponentHand == null ? 0 : opponentHand.hashCode())) * 31;
        RunFastPublicAction runFastPublicAction = this.publicAction;
        return Boolean.hashCode(this.opponentTrusteeEnabled) + ((handHash + (runFastPublicAction != null ? runFastPublicAction.hashCode() : 0)) * 31);
    }

    /**
     * Lists every field by name, in declaration order.
     */
    public final String toString() {
        return "RunFastSnapshot(roomId=" + this.roomId + ", seed=" + this.seed + ", state=" + this.state + ", humanHand=" + this.humanHand + ", suggestedCardIds=" + this.suggestedCardIds + ", trusteeEnabled=" + this.trusteeEnabled + ", turnSeconds=" + this.turnSeconds + ", bombScoreDelta=" + this.bombScoreDelta + ", opponentRemainingHand=" + this.opponentRemainingHand + ", publicAction=" + this.publicAction + ", opponentTrusteeEnabled=" + this.opponentTrusteeEnabled + ')';
    }
}
