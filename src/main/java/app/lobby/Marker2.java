/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package app.lobby;

public interface Marker2 {}
