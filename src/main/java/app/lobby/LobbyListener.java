package app.lobby;

/**
 * Listener of the lobby views (LobbyView, LobbyView2). It is a LobbyActionListener, since
 * LambdaAdapter reads LobbyView's listener under that type.
 */
public interface LobbyListener extends LobbyActionListener {
}
