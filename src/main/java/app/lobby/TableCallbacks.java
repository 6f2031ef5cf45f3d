package app.lobby;

/** A table that a game session calls back into. */
public interface TableCallbacks {
}
