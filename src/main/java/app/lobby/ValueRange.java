/*
 * Holds fixed start and end values and a mutable current value that begins at end.
 */
package app.lobby;

public final class ValueRange {
    public final float start;
    public final float end;
    public float current;

    public ValueRange(float start, float end) {
        this.start = start;
        this.end = end;
        this.current = end;
    }
}
