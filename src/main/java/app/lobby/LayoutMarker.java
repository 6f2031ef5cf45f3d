package app.lobby;

/**
 * Declares no members; implementing it adds no methods.
 */
public interface LayoutMarker {
}
