package app.lobby;

/** The phase of a matched online round, in the same order as GamePhase2. */
public enum MatchPhase {
    WAITING,
    SHUFFLING,
    CUTTING,
    DEALING,
    CHOOSING_POISON,
    PLAYING,
    FINISHED
}
