package app.lobby;

/**
 * A pending move animation: the holder and its old and new place.
 */
public final class MoveInfo {
    public Interpolation holder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
