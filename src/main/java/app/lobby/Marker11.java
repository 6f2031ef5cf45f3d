/*
 * Declares no members; implementing it adds no methods to a type.
 */
package app.lobby;

public interface Marker11 {
}
