/*
 * Declares an empty interface that has no methods or constants.
 */
package app.lobby;

public interface Marker23 {
}
