/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.lobby;

public interface Marker3 {
}
