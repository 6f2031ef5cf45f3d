package app.lobby;

/** The listener of a Xinhua Bomb table: the host that is told when the player leaves or the game closes. */
public interface TableListener extends TableHost, Marker23 {
}
