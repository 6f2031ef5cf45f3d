/*
 * Empty abstract base class; it declares no fields or methods for subclasses.
 */
package app.lobby;

public abstract class BaseState {
}
