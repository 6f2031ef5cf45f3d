package app.lobby;

/**
 * Declares no methods.
 */
public interface LobbyMarker {
}
