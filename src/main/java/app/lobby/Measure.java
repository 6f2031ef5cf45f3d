package app.lobby;

/**
 * One measured value; lists of them are ranked by their average.
 */
public final class Measure {
    public final float value;

    public Measure(float value) {
        this.value = value;
    }
}
