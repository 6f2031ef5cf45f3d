/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.lobby;

public interface SelectionListener {
}
