/*
 * An empty interface: implementing it adds a type but no methods.
 */
package app.lobby;

public interface Marker13 {
}
