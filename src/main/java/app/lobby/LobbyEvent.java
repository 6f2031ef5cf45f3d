package app.lobby;

/**
 * Something the club lobby panel reacts to: a game selection, a finished load, the default panel.
 */
public interface LobbyEvent {
}
