package app.lobby;

/**
 * A mutable int shared with a search or a callback: HandScorer keeps the best fan total here
 * (-1 while no decomposition has been found), the skin callback the skin already loaded.
 */
public final class FanCounter {
    public int value;
}
