package app.lobby;

/** Marks a failed outcome for the bitmap loaders' instanceof tests; Failure implements it. */
public interface FailedResult {
}
