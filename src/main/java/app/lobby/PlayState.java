/*
 * Two-state enum: waiting for a play, or finished.
 */
package app.lobby;

public enum PlayState {
    WAITING_FOR_PLAY,
    FINISHED;

    PlayState() {
    }
}
