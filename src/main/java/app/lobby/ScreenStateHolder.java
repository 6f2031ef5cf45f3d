/*
 * Holds one ScreenState in a final field set at construction.
 */
package app.lobby;

public final class ScreenStateHolder {
    public final ScreenState state;

    public ScreenStateHolder(ScreenState state) {
        this.state = state;
    }
}
