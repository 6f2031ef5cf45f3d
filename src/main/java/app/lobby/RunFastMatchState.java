/*
 * Immutable snapshot of one round's play state: phase, current seat, the previous play, whether
 * the first play is still pending, three card counts, the round result and an event log. Changes
 * are made through copy, which builds a new snapshot and takes each field either from the old one
 * or from its argument according to a bit mask. equals and hashCode cover all ten fields, so two
 * snapshots can be compared to detect any change.
 */
package app.lobby;

import java.util.List;

public final class RunFastMatchState {
    public final Seat2 currentPlayer;
    public final int humanCardsRemaining;
    public final int hiddenCardsRemaining;
    /**
     * The constructor does not check eventLog, but hashCode calls its hashCode directly, so it
     * must be non-null before the state is hashed.
     */
    public final List eventLog;
    public final String lastActionText;
    public final int opponentCardsRemaining;
    /**
     * previousPlay and result are nullable; the constructor does not check them, and a null adds 0
     * to the hash.
     */
    public final RunFastPlayPattern previousPlay;
    public final PlayState phase;
    public final RoundResult result;
    public final boolean firstPlayPending;

    public RunFastMatchState(PlayState phase, Seat2 seat, RunFastPlayPattern runFastPlayPattern, boolean firstPlayPending, int humanCardsRemaining, int opponentCardsRemaining, int hiddenCardsRemaining, RoundResult result, String lastActionText, List eventLog) {
        Checks.checkParameterNotNull(phase, "phase");
        Checks.checkParameterNotNull(seat, "currentPlayer");
        Checks.checkParameterNotNull(lastActionText, "lastActionText");
        this.phase = phase;
        this.currentPlayer = seat;
        this.previousPlay = runFastPlayPattern;
        this.firstPlayPending = firstPlayPending;
        this.humanCardsRemaining = humanCardsRemaining;
        this.opponentCardsRemaining = opponentCardsRemaining;
        this.hiddenCardsRemaining = hiddenCardsRemaining;
        this.result = result;
        this.lastActionText = lastActionText;
        this.eventLog = eventLog;
    }

    // Each set bit of defaults keeps the matching value of state; hiddenCardsRemaining is always kept.
    public static RunFastMatchState copy(RunFastMatchState state, PlayState playState, Seat2 seat, RunFastPlayPattern runFastPlayPattern, boolean firstPlayPending, int humanCardsRemaining, int opponentCardsRemaining, RoundResult roundResult, String lastActionText, List eventLog, int defaults) {
        // Example: defaults = 943 (every mapped bit except 16) keeps all of state's fields and
        // takes only humanCardsRemaining from the argument, so passing 12 yields the same snapshot
        // with 12 there. Bit 64 has no effect because hiddenCardsRemaining has no argument.
        return new RunFastMatchState((defaults & 1) != 0 ? state.phase : playState, (defaults & 2) != 0 ? state.currentPlayer : seat, (defaults & 4) != 0 ? state.previousPlay : runFastPlayPattern, (defaults & 8) != 0 ? state.firstPlayPending : firstPlayPending, (defaults & 16) != 0 ? state.humanCardsRemaining : humanCardsRemaining, (defaults & 32) != 0 ? state.opponentCardsRemaining : opponentCardsRemaining, state.hiddenCardsRemaining, (defaults & 128) != 0 ? state.result : roundResult, (defaults & 256) != 0 ? state.lastActionText : lastActionText, (defaults & 512) != 0 ? state.eventLog : eventLog);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RunFastMatchState)) {
            return false;
        }
        RunFastMatchState runFastMatchState = (RunFastMatchState) obj;
        // phase and currentPlayer compare by reference with ==, the int and boolean fields compare
        // directly, and the other object fields go through Checks.valuesEqual.
        return this.phase == runFastMatchState.phase && this.currentPlayer == runFastMatchState.currentPlayer && Checks.valuesEqual(this.previousPlay, runFastMatchState.previousPlay) && this.firstPlayPending == runFastMatchState.firstPlayPending && this.humanCardsRemaining == runFastMatchState.humanCardsRemaining && this.opponentCardsRemaining == runFastMatchState.opponentCardsRemaining && this.hiddenCardsRemaining == runFastMatchState.hiddenCardsRemaining && Checks.valuesEqual(this.result, runFastMatchState.result) && Checks.valuesEqual(this.lastActionText, runFastMatchState.lastActionText) && Checks.valuesEqual(this.eventLog, runFastMatchState.eventLog);
    }

    @Override
    public final int hashCode() {
        // Starts from (phase hash * 31 + currentPlayer hash) * 31, then folds in the remaining
        // fields in constructor order with multiplier 31. eventLog is added last, without a
        // multiply.
        int iHashCode = (this.currentPlayer.hashCode() + (this.phase.hashCode() * 31)) * 31;
        RunFastPlayPattern runFastPlayPattern = this.previousPlay;
        int combined = CommonUtils.hashBoolean((iHashCode + (runFastPlayPattern == null ? 0 : runFastPlayPattern.hashCode())) * 31, 31, this.firstPlayPending);
        combined = CommonUtils.hashInt(this.humanCardsRemaining, combined, 31);
        combined = CommonUtils.hashInt(this.opponentCardsRemaining, combined, 31);
        combined = CommonUtils.hashInt(this.hiddenCardsRemaining, combined, 31);
        RoundResult roundResult = this.result;
        combined = (combined + (roundResult != null ? roundResult.hashCode() : 0)) * 31;
        combined = HashMixer.mixString(this.lastActionText, combined, 31);
        return this.eventLog.hashCode() + combined;
    }

    @Override
    public final String toString() {
        // Includes eventLog through its own toString, so the text grows with the log.
        return "RunFastMatchState(phase=" + this.phase + ", currentPlayer=" + this.currentPlayer + ", previousPlay=" + this.previousPlay + ", firstPlayPending=" + this.firstPlayPending + ", humanCardsRemaining=" + this.humanCardsRemaining + ", opponentCardsRemaining=" + this.opponentCardsRemaining + ", hiddenCardsRemaining=" + this.hiddenCardsRemaining + ", result=" + this.result + ", lastActionText=" + this.lastActionText + ", eventLog=" + this.eventLog + ")";
    }
}
