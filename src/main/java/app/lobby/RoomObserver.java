/*
 * Marker interface with no members; implementing it adds no methods.
 */
package app.lobby;

public interface RoomObserver {
}
