/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package app.lobby;

public interface MarkerInterface2 {}
