/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.lobby;

public abstract class AbstractMarker2{
}
