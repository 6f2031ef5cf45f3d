package app.lobby;

import java.util.List;

/**
 * The score of one word-card win: the hand's own 胡息 (huXi), the 胡息 credited after the patterns
 * (points), and the pattern names in the order they were found.
 */
public final class ScoreResult {
    public final int huXi;
    public final int points;
    public final List patterns;

    public ScoreResult(int huXi, int points, List patterns) {
        this.huXi = huXi;
        this.points = points;
        this.patterns = patterns;
    }

    @Override
    public final String toString() {
        return "ScoreResult(huXi=" + huXi + ", points=" + points + ", patterns=" + patterns + ")";
    }
}
