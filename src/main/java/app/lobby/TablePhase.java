package app.lobby;

/** The phase a table view shows; mapped from the round phase by ordinal, so the order is fixed. */
public enum TablePhase {
    WAITING,
    SHUFFLING,
    CUTTING,
    DEALING,
    CHOOSING_POISON,
    PLAYING,
    FINISHED
}
