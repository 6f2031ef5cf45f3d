/*
 * Works out the settlement line for one hand: a base score, a bird bonus scaled by a rate in
 * tenths, and the Chinese summary text. With a positive rate, the bird score comes from an
 * interpolated table and the base shown is rounded to tens. Without one, the bird score is 20 and
 * the base is used as given. The bird total takes its sign from the base score.
 */
package app.lobby;

import java.util.List;

public final class WordSettlementSummary {
    public final int baseScore;
    public final Integer rateTenths;
    public final boolean clubScoring;
    public final int birds;

    public WordSettlementSummary(int baseScore, int birds, Integer rateTenths, boolean clubScoring) {
        this.baseScore = baseScore;
        this.birds = birds;
        this.rateTenths = rateTenths;
        this.clubScoring = clubScoring;
    }

    /**
     * A null or non-positive rate gives 20; a rate of 50 or more gives twice the rate, so 60 gives
     * 120.
     */
    public final int getBirdScore() {
        Integer num = this.rateTenths;
        if ((num != null ? num.intValue() : 0) > 0) {
            if (!((num != null ? num.intValue() : 0) <= 0)) {
                Integer num2 = this.rateTenths;
                int rate = num2 != null ? num2.intValue() : 0;
                if (rate >= 50) {
                    return rate * 2;
                }
                // Each pair gives the score at a step rate; a rate between two steps is
                // interpolated from the previous step, starting at (0, 0).
                List<Pair> steps = (List<Pair>) CollectionUtilsKt.listOf(new Pair[]{
                        new Pair(3, 15),
                        new Pair(5, 20),
                        new Pair(10, 40),
                        new Pair(20, 60),
                        new Pair(30, 80),
                        new Pair(50, 100)});
                int prevScore = 0;
                int prevRate = 0;
                for (Pair pair : steps) {
                    int stepRate = ((Number) pair.first).intValue();
                    int stepScore = ((Number) pair.second).intValue();
                    // For example, rate 4 lies between (3,15) and (5,20): 15 + (1*5*2 + 2)/(2*2) =
                    // 15 + 3 = 18, which is 17.5 rounded up.
                    if (rate <= stepRate) {
                        // Linear interpolation between the neighbouring steps, rounded half up
                        return prevScore + (((((rate - prevRate) * (stepScore - prevScore)) * 2) + (stepRate - prevRate)) / ((stepRate - prevRate) * 2));
                    }
                    prevRate = stepRate;
                    prevScore = stepScore;
                }
                return rate * 2;
            }
        }
        return 20;
    }

    public final int getDisplayTotal() {
        Integer num = this.rateTenths;
        int base = 0;
        if (!((num != null ? num.intValue() : 0) > 0)) {
            base = this.baseScore;
        } else {
            int sign = GameUtils.compareInts(this.baseScore, 0);
            int abs = Math.abs(this.baseScore);
            // Rounds the magnitude to the nearest ten, with halves going up, then multiplies by
            // compareInts of the base against 0: a magnitude of 25 becomes 30, and 14 becomes 10.
            base = ((abs + 5) / 10) * sign * 10;
        }
        return getTotalScore() + base;
    }

    public final int getTotalScore() {
        // The bird count is passed through CommonUtils2.clampInt with bounds 0 and 2, then
        // multiplied by the bird score and by compareInts of the base against 0.
        return CommonUtils2.clampInt(this.birds, 0, 2) * (getBirdScore() * GameUtils.compareInts(this.baseScore, 0));
    }

    public final String getSummaryText() {
        Integer num = this.rateTenths;
        int rate = num != null ? num.intValue() : 0;
        if (!(rate > 0)) {
            // Without a rate, the text shows the raw base and the bird total.
            return "基础 " + MahjongScoring.formatSigned(this.baseScore) + " 分  ·  打鸟 " + MahjongScoring.formatSigned(getTotalScore()) + " 分";
        }
        int base = this.baseScore;
        String baseText = MahjongScoring.formatSigned(base);
        Integer num2 = this.rateTenths;
        if ((num2 != null ? num2.intValue() : 0) > 0) {
            // Uses the same rounding as getDisplayTotal, shown next to the unrounded value.
            base = (Math.abs(this.baseScore) + 5) / 10 * GameUtils.compareInts(this.baseScore, 0) * 10;
        }
        String str = "胡息差 " + baseText + "，四舍五入 " + MahjongScoring.formatSigned(base) + "  ·  打鸟 ";
        String totalText = MahjongScoring.formatSigned(getTotalScore());

        return CommonUtils.appendTail(new StringBuilder(str), totalText, " 分");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WordSettlementSummary)) {
            return false;
        }
        WordSettlementSummary wordSettlementSummary = (WordSettlementSummary) other;
        // All four fields take part; rateTenths may be null and is compared through
        // GameUtils.valuesEqual.
        return this.baseScore == wordSettlementSummary.baseScore && this.birds == wordSettlementSummary.birds && GameUtils.valuesEqual(this.rateTenths, wordSettlementSummary.rateTenths) && this.clubScoring == wordSettlementSummary.clubScoring;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields as equals, with a null rateTenths counting as 0.
        int hash = CommonUtils.hashCombine(this.birds, Integer.hashCode(this.baseScore) * 31, 31);
        Integer num = this.rateTenths;
        return Boolean.hashCode(this.clubScoring) + ((hash + (num == null ? 0 : num.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "WordSettlementSummary(base=" + this.baseScore + ", birds=" + this.birds + ", rateTenths=" + this.rateTenths + ", clubScoring=" + this.clubScoring + ")";
    }
}
