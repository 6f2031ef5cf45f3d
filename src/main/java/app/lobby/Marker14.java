/*
 * Declares an empty interface that asks nothing of its implementers.
 */
package app.lobby;

public interface Marker14 {
}
