/*
 * The five lobby sections; declaration order determines each ordinal.
 */
package app.lobby;

public enum LobbyTab {
    LOBBY,
    ROOMS,
    QUICK_JOIN,
    RECORDS,
    FRIENDS
}
