/*
 * Holds a replay's settlement summary: finish and dissolution flags, round numbers, a rate, a note
 * and three lists. The constructor stores each argument as given, with no copying, so later
 * changes to a passed list also change this object's equality and hash. equals and hashCode cover
 * all nine fields in declaration order, and toString prints each one by name.
 */
package app.lobby;

import java.util.List;

public final class ReplaySettlementInfo {
    public final List birdParticipants;
    public final List birdTotals;
    public final Integer displayRound;
    public final boolean dissolved;
    public final boolean matchFinished;
    public final String note;
    public final Integer rateTenths;
    public final List roundScores;
    public final Integer totalRounds;

    public ReplaySettlementInfo(boolean matchFinished, boolean dissolved, Integer totalRounds, Integer displayRound, Integer rateTenths, String note, List roundScores, List birdTotals, List birdParticipants) {
        this.matchFinished = matchFinished;
        this.dissolved = dissolved;
        this.totalRounds = totalRounds;
        this.displayRound = displayRound;
        this.rateTenths = rateTenths;
        this.note = note;
        this.roundScores = roundScores;
        this.birdTotals = birdTotals;
        this.birdParticipants = birdParticipants;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplaySettlementInfo)) {
            return false;
        }
        ReplaySettlementInfo replaySettlementInfo = (ReplaySettlementInfo) obj;
        // Compares the two primitive flags first, then the remaining fields through
        // Checks.valuesEqual, in the same order hashCode folds them.
        if (this.matchFinished == replaySettlementInfo.matchFinished && this.dissolved == replaySettlementInfo.dissolved && Checks.valuesEqual(this.totalRounds, replaySettlementInfo.totalRounds) && Checks.valuesEqual(this.displayRound, replaySettlementInfo.displayRound) && Checks.valuesEqual(this.rateTenths, replaySettlementInfo.rateTenths) && Checks.valuesEqual(this.note, replaySettlementInfo.note) && Checks.valuesEqual(this.roundScores, replaySettlementInfo.roundScores) && Checks.valuesEqual(this.birdTotals, replaySettlementInfo.birdTotals) && Checks.valuesEqual(this.birdParticipants, replaySettlementInfo.birdParticipants)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // After the flags, each field adds its hash, 0 when null, and the running value is
        // multiplied by 31; with all seven nullable fields null the result is the flags hash times
        // 31^6, wrapping on overflow.
        int flagsHash = StringUtils.hashBoolean(Boolean.hashCode(this.matchFinished) * 31, 31, this.dissolved);
        int lastHash = 0;
        Integer totalRounds = this.totalRounds;
        int withTotalRounds = (flagsHash + (totalRounds == null ? 0 : totalRounds.hashCode())) * 31;
        Integer displayRound = this.displayRound;
        int withDisplayRound = (withTotalRounds + (displayRound == null ? 0 : displayRound.hashCode())) * 31;
        Integer rateTenths = this.rateTenths;
        int withRateTenths = (withDisplayRound + (rateTenths == null ? 0 : rateTenths.hashCode())) * 31;
        String note = this.note;
        int withNote = (withRateTenths + (note == null ? 0 : note.hashCode())) * 31;
        List roundScores = this.roundScores;
        int withRoundScores = (withNote + (roundScores == null ? 0 : roundScores.hashCode())) * 31;
        List birdTotals = this.birdTotals;
        int withBirdTotals = (withRoundScores + (birdTotals == null ? 0 : birdTotals.hashCode())) * 31;
        List birdParticipants = this.birdParticipants;
        // The last field is added without a trailing multiply, which ends the chain.
        if (birdParticipants != null) {
            lastHash = birdParticipants.hashCode();
        }
        return withBirdTotals + lastHash;
    }

    @Override
    public final String toString() {
        return "ReplaySettlementInfo(matchFinished=" + this.matchFinished + ", dissolved=" + this.dissolved + ", totalRounds=" + this.totalRounds + ", displayRound=" + this.displayRound + ", rateTenths=" + this.rateTenths + ", note=" + this.note + ", roundScores=" + this.roundScores + ", birdTotals=" + this.birdTotals + ", birdParticipants=" + this.birdParticipants + ")";
    }
}
