package app.lobby;

/**
 * Listener of the lobby views (LobbyView, LobbyView2). It is a LobbyActionListener and a
 * SelectionListener, since LambdaAdapter and LobbyActionCallable read LobbyView's listener under
 * those types.
 */
public interface LobbyListener extends LobbyActionListener, SelectionListener {
}
