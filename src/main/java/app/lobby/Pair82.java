package app.lobby;

/**
 * A key and its weight, one entry of TileWeightTable's clip weights.
 */
public final class Pair82 {
    public final String first;
    public final double second;

    public Pair82(String first, double second) {
        this.first = first;
        this.second = second;
    }
}
