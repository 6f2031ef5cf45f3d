package app.lobby;

/**
 * The phases of a Xinhua Bomb table, in the order the table views rely on: ordinals 1 to 3 draw the
 * deck, 4 is the poison decision and 5 the turn of the active seat.
 */
public enum GamePhase2 {
    WAITING,
    SHUFFLING,
    CUTTING,
    DEALING,
    CHOOSING_POISON,
    PLAYING,
    FINISHED
}
