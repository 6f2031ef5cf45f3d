/*
 * Single-method callback that hands a LobbyUtils instance to its implementer.
 */
package app.lobby;

public interface ResultCallback2 {
    void onResult(LobbyUtils lobbyUtils);
}
