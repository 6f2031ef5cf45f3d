/*
 * A final class with no fields or methods, so it holds no state.
 */
package app.lobby;

public final class EmptyMarker5 {
}
