package app.lobby;

/**
 * Four room phases in declared order: WAITING, OPPONENT_READY, DEALING, PLAYING.
 */
public enum RoomState {
    WAITING,
    OPPONENT_READY,
    DEALING,
    PLAYING
}
