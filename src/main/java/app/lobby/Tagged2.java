package app.lobby;

/**
 * Marker interface.
 */
public interface Tagged2 {
}
