/*
 * Empty Marker implementation with no fields or behaviour of its own.
 */
package app.lobby;

public final class StateMarker implements Marker {
}
