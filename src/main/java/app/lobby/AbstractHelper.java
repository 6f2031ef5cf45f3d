/*
 * Abstract subclass of GameUtils that adds only a public no-argument constructor.
 */
package app.lobby;

public abstract class AbstractHelper extends GameUtils {
    public AbstractHelper() {
    }
}
