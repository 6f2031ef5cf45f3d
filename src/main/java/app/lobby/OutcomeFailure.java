package app.lobby;

/** A failed outcome; Failure is the one class that implements it. */
public interface OutcomeFailure {
}
