package app.lobby;

/**
 * A club lobby event as some callers name it; it is the LobbyEvent that GameDialogs.showPanel
 * takes, so it adds no members.
 */
public interface ResultMarker extends LobbyEvent {
}
