package app.lobby;

/**
 * Marker interface that extends Marker18 and declares no members of its own.
 */
public interface TimedListener extends Marker18 {
}
