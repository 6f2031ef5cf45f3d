package app.lobby;

/**
 * Names the two lobby tabs, HOME and ROOMS.
 */
public enum LobbyTab2 {
    HOME,
    ROOMS
}
