package app.lobby;

/** The phase of a room as the server reports it. */
public enum RoomPhase {
    WAITING,
    PLAYING,
    FINISHED
}
