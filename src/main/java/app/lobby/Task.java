/*
 * Abstract class with no members; it can be subclassed, not instantiated.
 */
package app.lobby;

public abstract class Task {
   public abstract void execute();
}
