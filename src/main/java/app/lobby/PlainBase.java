/*
 * Abstract base class that holds no state and defines no behavior.
 */
package app.lobby;

public abstract class PlainBase {
    public PlainBase() {
    }
}
