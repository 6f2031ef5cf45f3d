/*
 * Abstract SessionTask subclass that adds no members of its own.
 */
package app.lobby;

public abstract class ViewBase extends SessionTask {
}
