/*
 * Declares no members, so implementing it only adds the Marker16 type.
 */
package app.lobby;

public interface Marker16 {
}
