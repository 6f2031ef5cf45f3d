package app.lobby;

/**
 * Marker type for lobby actions, with no members. QuickJoin implements it.
 */
public interface LobbyAction {}
