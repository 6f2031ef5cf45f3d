/*
 * Two-valued turn action: play cards or pass.
 */
package app.lobby;

public enum PlayOrPass {
    PLAY,
    PASS
}
