/*
 * Abstract base type with no state, only a no-argument constructor.
 */
package app.lobby;

public abstract class ContentBase {
    public ContentBase() {
    }
}
