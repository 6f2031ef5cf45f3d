package app.lobby;

/**
 * Phases of a Xinhua Bomb round, in the order a round passes through them. The server sends the
 * constant's name as "phase".
 */
public enum DealPhase {
    WAITING,
    SHUFFLING,
    CUTTING,
    DEALING,
    CHOOSING_POISON,
    PLAYING,
    FINISHED
}
