/*
 * Empty interface with no methods, usable just as a type tag.
 */
package app.lobby;

public interface Marker4 {
}
