package app.lobby;

/**
 * Marker type for lobby actions, with no members: what the lobby and profile screens send to their
 * listener (LambdaAdapter kind 12 hands it to MainActivity.onAction).
 */
public interface LobbyAction {}
