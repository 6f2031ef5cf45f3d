/*
 * Predicate over history entries that holds when the entry started at least 0.36 before the
 * threshold, or whenever the painter's disabled flag is set.
 */
package app.lobby;

public final class ThresholdPredicate implements Transformer2 {
    public final double threshold;
    public final FloatingLabelPainter gameState;

    public ThresholdPredicate(double number, FloatingLabelPainter state) {
        this.threshold = number;
        this.gameState = state;
    }

    @Override
    public final Object transform(Object obj) {
        HistoryEntry entry = (HistoryEntry) obj;
        NullChecks.checkParameter(entry, "");
        // For example, a threshold of 10.0 and a startTime of 9.7 differ by 0.3, so the result is
        // false unless disabled is set.
        return Boolean.valueOf(this.threshold - entry.startTime >= 0.36 || this.gameState.disabled);
    }
}
