/*
 * Creates an EagerInitializer once, when this class is first initialized.
 */
package app.lobby;

public final class AppInitializer2 {
    static {
        new EagerInitializer();
    }
}
