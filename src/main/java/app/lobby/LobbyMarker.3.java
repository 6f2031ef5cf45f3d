package app.lobby;

/**
 * Empty marker interface with no members to implement.
 */
public interface LobbyMarker {
}
