/*
 * Two slide directions: from the top down or from the bottom up.
 */
package app.lobby;

public enum SlideDirection {
    TOP_DOWN,
    BOTTOM_UP;

    private SlideDirection() {
    }
}
