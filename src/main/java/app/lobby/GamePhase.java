/*
 * Four game phases, declared in the order waiting, playing, claiming and finished.
 */
package app.lobby;

public enum GamePhase {
    WAITING,
    PLAYING,
    CLAIMING,
    FINISHED
}
