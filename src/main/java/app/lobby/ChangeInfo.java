package app.lobby;

/**
 * A pending change animation: the old and new holder of an item and where each was.
 */
public final class ChangeInfo {
    public Interpolation oldHolder;
    public Interpolation newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
