/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package app.lobby;

public abstract class AbstractPlaceholder {
}
