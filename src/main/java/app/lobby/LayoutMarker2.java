/*
 * Empty interface with no methods, usable only as a type tag.
 */
package app.lobby;

public interface LayoutMarker2 {}
