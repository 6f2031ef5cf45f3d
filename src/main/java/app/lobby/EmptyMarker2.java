/*
 * Declares no members; implementing it only marks a type.
 */
package app.lobby;

public interface EmptyMarker2 {
}
