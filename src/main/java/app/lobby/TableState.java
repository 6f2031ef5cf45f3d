package app.lobby;

/** The state of a card table between rounds. */
public enum TableState {
    WAITING,
    PLAYING,
    FINISHED
}
