package app.lobby;

import java.util.Comparator;

public final class SimilarityComparator implements Comparator {

    public final Integer buttonType;
    public final double longitude;

    public SimilarityComparator(Integer buttonType, double longitude) {
        this.buttonType = buttonType;
        this.longitude = longitude;
    }
    /**
     * Compares pairs by pose depth. When longitude is below 0.82, the key equal to buttonType gets
     * 100 added to its score.
     */
    @Override public final int compare(Object id1, Object id2) {
        ValuePair firstPair = (ValuePair)id1;
        int firstKey = ((Number)firstPair.first).intValue();
        // 与 buttonType 相同且 longitude 低于 0.82 时加 100
        Double firstScore = ((Pose)firstPair.second).depth + (double)(this.buttonType != null && firstKey == this.buttonType.intValue() && this.longitude < 0.82 ? 100 : 0);
        ValuePair secondPair = (ValuePair)id2;
        return GameUtils.compareNullable(firstScore, ((Pose)secondPair.second).depth + (double)(this.buttonType != null && ((Number)secondPair.first).intValue() == this.buttonType.intValue() && this.longitude < 0.82 ? 100 : 0));
    }
}
