/*
 * Declares no members, so implementing it only tags a type.
 */
package app.lobby;

public interface Marker7 {
}
