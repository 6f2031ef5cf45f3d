/*
 * Immutable record of one player's settlement figures: name, avatars, cards remaining, labelled
 * title and value pairs, totals, per-round scores, bird-related values and an optional word
 * summary. A bit-mask constructor fills chosen arguments with default labels, empty lists or nulls
 * and hands off to the full constructor. The full constructor checks the required arguments before
 * storing every value. equals, hashCode and toString treat the object as a value over all 26
 * fields, so two instances built from equal arguments compare equal.
 */
package app.lobby;

import android.graphics.Bitmap;

import java.util.List;

public final class RoundSettlementPlayer {
    public final String name;
    public final Bitmap avatar;
    public final int remaining;
    public final String remainingTitle;
    /**
     * finishLabel may be null and defaults to null, unlike emptyTitle, which is required and
     * defaults to a fixed label.
     */
    public final String finishLabel;
    public final String firstTitle;
    /**
     * Required non-null; the mask constructor's default is the empty string.
     */
    public final String status;
    public final Bitmap summaryAvatar;
    /**
     * birdChosen, birdScore, summaryBirdChosen, birdCount, summaryAvatar and wordSummary are all
     * nullable, and the mask constructor can default each of them to null.
     */
    public final Boolean birdChosen;
    public final String firstValue;
    public final Integer birdScore;
    public final String secondTitle;
    /**
     * The mask constructor has no parameter for totalDisplay and always passes null, so only the
     * full constructor can set it.
     */
    public final String totalDisplay;
    public final String totalTitle;
    public final boolean isDealer;
    /**
     * Both flags default to false when their mask bits are set.
     */
    public final boolean isWinner;
    public final WordSettlementSummary wordSummary;
    /**
     * groups and roundScores are required non-null; when their bits are set, the mask constructor
     * substitutes EmptyList.INSTANCE, so an empty list rather than null stands for no data.
     */
    public final List groups;
    public final List roundScores;
    public final Boolean summaryBirdChosen;
    public final Integer birdCount;
    public final Integer total;
    /**
     * total and rollupTotal are separate boxed values, and either may be null.
     */
    public final Integer rollupTotal;
    public final String secondValue;
    public final String emptyTitle;
    public final String displayID;

    // Each set bit of defaults replaces the matching argument with its default value.
    public RoundSettlementPlayer(String name, Bitmap avatar, int remaining, String remainingTitle, String firstTitle, String firstValue, String secondTitle, String secondValue, Integer total, String totalTitle, String emptyTitle, List groups, String status, boolean isWinner, String finishLabel, Integer rollupTotal, List roundScores, Boolean birdChosen, boolean dealer, Integer birdScore, Boolean summaryBirdChosen, Integer birdCount, Bitmap summaryAvatar, WordSettlementSummary wordSummary, String displayID, int defaults) {
        // Example: defaults = 8 | 512 = 520 replaces remainingTitle and totalTitle with their
        // default labels and passes every other argument through unchanged, including a null
        // emptyTitle, which then meets the full constructor's checks. Bits with no mapping here,
        // such as 1, 2, 4, 16 or 32768, have no effect. name, avatar, remaining, firstTitle,
        // firstValue, secondTitle, secondValue and total cannot be defaulted and must always be
        // given.
        this(name, avatar, remaining, (defaults & 8) != 0 ? "剩余" : remainingTitle, firstTitle, firstValue, secondTitle, secondValue, total, (defaults & 512) != 0 ? "总输赢" : totalTitle, (defaults & 1024) != 0 ? "已出完" : emptyTitle, (defaults & 2048) != 0 ? EmptyList.INSTANCE : groups, (defaults & 4096) != 0 ? "" : status, (defaults & 8192) != 0 ? false : isWinner, (defaults & 16384) != 0 ? null : finishLabel, null, (65536 & defaults) != 0 ? null : rollupTotal, (131072 & defaults) != 0 ? EmptyList.INSTANCE : roundScores, (262144 & defaults) != 0 ? null : birdChosen, (524288 & defaults) != 0 ? false : dealer, (1048576 & defaults) != 0 ? null : birdScore, (defaults & 2097152) != 0 ? null : summaryBirdChosen, (defaults & 4194304) != 0 ? null : birdCount, (8388608 & defaults) != 0 ? null : summaryAvatar, (defaults & 16777216) != 0 ? null : wordSummary, (defaults & 33554432) != 0 ? null : displayID);
    }

    public RoundSettlementPlayer(String name, Bitmap avatar, int remaining, String remainingTitle, String firstTitle, String firstValue, String secondTitle, String secondValue, Integer total, String totalTitle, String emptyTitle, List groups, String status, boolean isWinner, String finishLabel, String totalDisplay, Integer rollupTotal, List roundScores, Boolean birdChosen, boolean dealer, Integer birdScore, Boolean summaryBirdChosen, Integer birdCount, Bitmap summaryAvatar, WordSettlementSummary wordSummary, String displayID) {
        // Only these nine arguments are checked; avatar, firstTitle, secondTitle, totalDisplay and
        // the boxed Integer and Boolean arguments may be null.
        Checks.checkParameterNotNull(name, "name");
        Checks.checkParameterNotNull(remainingTitle, "remainingTitle");
        Checks.checkParameterNotNull(firstValue, "firstValue");
        Checks.checkParameterNotNull(secondValue, "secondValue");
        Checks.checkParameterNotNull(totalTitle, "totalTitle");
        Checks.checkParameterNotNull(emptyTitle, "emptyTitle");
        Checks.checkParameterNotNull(groups, "groups");
        Checks.checkParameterNotNull(status, "status");
        Checks.checkParameterNotNull(roundScores, "roundScores");
        // Fields are assigned by reference, so the lists are not copied and later changes to a
        // caller's list show through this object and alter its hash.
        this.name = name;
        this.avatar = avatar;
        this.remaining = remaining;
        this.remainingTitle = remainingTitle;
        this.firstTitle = firstTitle;
        this.firstValue = firstValue;
        this.secondTitle = secondTitle;
        this.secondValue = secondValue;
        this.total = total;
        this.totalTitle = totalTitle;
        this.emptyTitle = emptyTitle;
        this.groups = groups;
        this.status = status;
        this.isWinner = isWinner;
        this.finishLabel = finishLabel;
        this.totalDisplay = totalDisplay;
        this.rollupTotal = rollupTotal;
        this.roundScores = roundScores;
        this.birdChosen = birdChosen;
        this.isDealer = dealer;
        this.birdScore = birdScore;
        this.summaryBirdChosen = summaryBirdChosen;
        this.birdCount = birdCount;
        this.summaryAvatar = summaryAvatar;
        this.wordSummary = wordSummary;
        this.displayID = displayID;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundSettlementPlayer)) {
            return false;
        }
        RoundSettlementPlayer roundSettlementPlayer = (RoundSettlementPlayer) obj;
        // The chain follows the full constructor's parameter order and stops at the first
        // differing field. Primitive fields compare with != and the rest go through
        // Checks.valuesEqual.
        if (!Checks.valuesEqual(this.name, roundSettlementPlayer.name) || !Checks.valuesEqual(this.avatar, roundSettlementPlayer.avatar) || this.remaining != roundSettlementPlayer.remaining || !Checks.valuesEqual(this.remainingTitle, roundSettlementPlayer.remainingTitle) || !Checks.valuesEqual(this.firstTitle, roundSettlementPlayer.firstTitle) || !Checks.valuesEqual(this.firstValue, roundSettlementPlayer.firstValue) || !Checks.valuesEqual(this.secondTitle, roundSettlementPlayer.secondTitle) || !Checks.valuesEqual(this.secondValue, roundSettlementPlayer.secondValue) || !Checks.valuesEqual(this.total, roundSettlementPlayer.total) || !Checks.valuesEqual(this.totalTitle, roundSettlementPlayer.totalTitle) || !Checks.valuesEqual(this.emptyTitle, roundSettlementPlayer.emptyTitle) || !Checks.valuesEqual(this.groups, roundSettlementPlayer.groups) || !Checks.valuesEqual(this.status, roundSettlementPlayer.status) || this.isWinner != roundSettlementPlayer.isWinner || !Checks.valuesEqual(this.finishLabel, roundSettlementPlayer.finishLabel) || !Checks.valuesEqual(this.totalDisplay, roundSettlementPlayer.totalDisplay) || !Checks.valuesEqual(this.rollupTotal, roundSettlementPlayer.rollupTotal) || !Checks.valuesEqual(this.roundScores, roundSettlementPlayer.roundScores) || !Checks.valuesEqual(this.birdChosen, roundSettlementPlayer.birdChosen) || this.isDealer != roundSettlementPlayer.isDealer || !Checks.valuesEqual(this.birdScore, roundSettlementPlayer.birdScore) || !Checks.valuesEqual(this.summaryBirdChosen, roundSettlementPlayer.summaryBirdChosen) || !Checks.valuesEqual(this.birdCount, roundSettlementPlayer.birdCount) || !Checks.valuesEqual(this.summaryAvatar, roundSettlementPlayer.summaryAvatar) || !Checks.valuesEqual(this.wordSummary, roundSettlementPlayer.wordSummary) || !Checks.valuesEqual(this.displayID, roundSettlementPlayer.displayID)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same 26 fields as equals, in the same order, with multiplier 31, so equal
        // objects hash equal. name is dereferenced directly because the constructor requires it.
        int result = this.name.hashCode() * 31;
        Bitmap avatar = this.avatar;
        // A null nullable field adds 0. For example, with a name hash of h and a null avatar, the
        // running value is (h*31 + 0)*31 = 961h before remaining is folded in.
        result = (result + (avatar == null ? 0 : avatar.hashCode())) * 31;
        result = CommonUtils.combineInt(this.remaining, result, 31);
        result = CommonUtils.combineString(this.remainingTitle, result, 31);
        result = CommonUtils.combineString(this.firstTitle, result, 31);
        result = CommonUtils.combineString(this.firstValue, result, 31);
        result = CommonUtils.combineString(this.secondTitle, result, 31);
        result = CommonUtils.combineString(this.secondValue, result, 31);
        Integer total = this.total;
        result = (result + (total == null ? 0 : total.hashCode())) * 31;
        result = CommonUtils.combineString(this.totalTitle, result, 31);
        result = CommonUtils.combineList(CommonUtils.combineString(this.emptyTitle, result, 31), 31, this.groups);
        result = CommonUtils.combineBoolean(CommonUtils.combineString(this.status, result, 31), 31, this.isWinner);
        String finishLabel = this.finishLabel;
        result = (result + (finishLabel == null ? 0 : finishLabel.hashCode())) * 31;
        String totalDisplay = this.totalDisplay;
        result = (result + (totalDisplay == null ? 0 : totalDisplay.hashCode())) * 31;
        Integer rollupTotal = this.rollupTotal;
        result = CommonUtils.combineList((result + (rollupTotal == null ? 0 : rollupTotal.hashCode())) * 31, 31, this.roundScores);
        Boolean birdChosen = this.birdChosen;
        result = CommonUtils.combineBoolean((result + (birdChosen == null ? 0 : birdChosen.hashCode())) * 31, 31, this.isDealer);
        Integer birdScore = this.birdScore;
        result = (result + (birdScore == null ? 0 : birdScore.hashCode())) * 31;
        Boolean summaryBirdChosen = this.summaryBirdChosen;
        result = (result + (summaryBirdChosen == null ? 0 : summaryBirdChosen.hashCode())) * 31;
        Integer birdCount = this.birdCount;
        result = (result + (birdCount == null ? 0 : birdCount.hashCode())) * 31;
        Bitmap summaryAvatar = this.summaryAvatar;
        result = (result + (summaryAvatar == null ? 0 : summaryAvatar.hashCode())) * 31;
        WordSettlementSummary wordSummary = this.wordSummary;
        result = (result + (wordSummary == null ? 0 : wordSummary.hashCode())) * 31;
        String displayID = this.displayID;
        // displayID is added last without a further multiply by 31.
        return result + (displayID == null ? 0 : displayID.hashCode());
    }

    @Override
    public final String toString() {
        // Prints the fields as name=value pairs in constructor order; null fields print as null,
        // and Bitmaps print through their own toString.
        StringBuilder sb = new StringBuilder("RoundSettlementPlayer(name=");
        sb.append(this.name);
        sb.append(", avatar=");
        sb.append(this.avatar);
        sb.append(", remaining=");
        sb.append(this.remaining);
        sb.append(", remainingTitle=");
        sb.append(this.remainingTitle);
        sb.append(", firstTitle=");
        sb.append(this.firstTitle);
        sb.append(", firstValue=");
        sb.append(this.firstValue);
        sb.append(", secondTitle=");
        sb.append(this.secondTitle);
        sb.append(", secondValue=");
        sb.append(this.secondValue);
        sb.append(", total=");
        sb.append(this.total);
        sb.append(", totalTitle=");
        sb.append(this.totalTitle);
        sb.append(", emptyTitle=");
        sb.append(this.emptyTitle);
        sb.append(", groups=");
        sb.append(this.groups);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", isWinner=");
        sb.append(this.isWinner);
        sb.append(", finishLabel=");
        sb.append(this.finishLabel);
        sb.append(", totalDisplay=");
        sb.append(this.totalDisplay);
        sb.append(", rollupTotal=");
        sb.append(this.rollupTotal);
        sb.append(", roundScores=");
        sb.append(this.roundScores);
        sb.append(", birdChosen=");
        sb.append(this.birdChosen);
        sb.append(", isDealer=");
        sb.append(this.isDealer);
        sb.append(", birdScore=");
        sb.append(this.birdScore);
        sb.append(", summaryBirdChosen=");
        sb.append(this.summaryBirdChosen);
        sb.append(", summaryBirdScore=");
        sb.append(this.birdCount);
        sb.append(", summaryAvatar=");
        sb.append(this.summaryAvatar);
        sb.append(", wordSummary=");
        sb.append(this.wordSummary);
        sb.append(", displayID=");
        return CommonUtils.finishString(sb, this.displayID, ")");
    }
}
