package app.lobby;

/**
 * Receives the lobby's actions. Declares nothing: every action reaches MainActivity.onAction,
 * which callers reach by casting the listener back to the activity.
 */
public interface LobbyActionListener {
}
