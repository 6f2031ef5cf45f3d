/*
 * Single-method interface whose getValue returns an object supplied by the implementer.
 */
package app.lobby;

public interface ValueProvider{
Object getValue();
}
