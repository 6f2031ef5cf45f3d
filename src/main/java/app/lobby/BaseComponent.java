/*
 * Empty abstract base class with no fields, constructors or methods of its own.
 */
package app.lobby;

public abstract class BaseComponent {}
