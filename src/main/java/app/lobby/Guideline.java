/*
 * ViewConfig subclass that forwards both constructor arguments unchanged and adds nothing.
 */
package app.lobby;

public final class Guideline extends ViewConfig {
    public Guideline(int i, boolean z) {
        super(i, z);
    }
}
