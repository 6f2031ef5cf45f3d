/*
 * ViewConfig subclass that passes its int and enabled flag directly to the parent constructor.
 */
package app.lobby;

public final class ToggleItem extends ViewConfig {
    public ToggleItem(int i, boolean isEnabled) {
        super(i, isEnabled);
    }
}
