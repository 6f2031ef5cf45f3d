/*
 * Three win-animation stages, with ordinals in the order WINNER, FIREWORKS, COMPLETE.
 */
package app.lobby;

public enum WinAnimation {
    WINNER, FIREWORKS, COMPLETE;
}
