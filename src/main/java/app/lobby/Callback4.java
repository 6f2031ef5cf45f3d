/*
 * Empty interface declaring no methods or constants.
 */
package app.lobby;

public interface Callback4 {
}
