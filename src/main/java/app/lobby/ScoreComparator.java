/*
 * Orders BombPlay objects by the score BombCombos.scoreCombo gives each one for the configured
 * sortIndex, comparing the two scores through Checks.compareNullable.
 */
package app.lobby;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    public final int sortIndex;

    public ScoreComparator(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object other) {
        BombPlay bombPlay = (BombPlay) obj;
        BombCombos bombCombos = BombCombos.INSTANCE;
        int i = this.sortIndex;
        return Checks.compareNullable(BombCombos.scoreCombo(bombPlay, i), BombCombos.scoreCombo((BombPlay) other, i));
    }
}
