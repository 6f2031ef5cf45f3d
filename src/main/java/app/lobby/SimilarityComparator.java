package app.lobby;

import java.util.Comparator;

public final class SimilarityComparator implements Comparator {

    public final Integer cutCardIndex;
    public final double cutSeconds;

    public SimilarityComparator(Integer cutCardIndex, double cutSeconds) {
        this.cutCardIndex = cutCardIndex;
        this.cutSeconds = cutSeconds;
    }
    /**
     * Compares pairs by pose depth. When cutSeconds is below 0.82, the key equal to cutCardIndex gets
     * 100 added to its score.
     */
    @Override public final int compare(Object id1, Object id2) {
        ValuePair firstPair = (ValuePair)id1;
        int firstKey = ((Number)firstPair.first).intValue();
        // 与 cutCardIndex 相同且 cutSeconds 低于 0.82 时加 100
        Double firstScore = ((Pose)firstPair.second).depth + (double)(this.cutCardIndex != null && firstKey == this.cutCardIndex.intValue() && this.cutSeconds < 0.82 ? 100 : 0);
        ValuePair secondPair = (ValuePair)id2;
        return GameUtils.compareNullable(firstScore, ((Pose)secondPair.second).depth + (double)(this.cutCardIndex != null && ((Number)secondPair.first).intValue() == this.cutCardIndex.intValue() && this.cutSeconds < 0.82 ? 100 : 0));
    }
}
