/*
 * Empty interface that declares no methods and only tags implementing types.
 */
package app.lobby;

public interface Marker12 {
}
