/*
 * Empty abstract base class that declares no fields or methods for its subclasses.
 */
package app.lobby;

public abstract class BaseSnapshot {

}
