package app.lobby;

/**
 * How a room is entered when joining by code: null (as every caller passes) means a plain join
 * with no state carried over.
 */
public final class BeginState {
}
