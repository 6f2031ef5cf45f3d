package app.lobby;

/** A table view that takes game updates from its session. */
public interface GameListener {
}
