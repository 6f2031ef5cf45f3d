package app.lobby;

/**
 * Immutable holder of a key, info and index.
 */
public final class ResultTriple {
    public final Ul key;
    public final Il info;
    public final int index;

    public ResultTriple(Ul key, Il info, int index) {
        this.key = key;
        this.info = info;
        this.index = index;
    }
}
