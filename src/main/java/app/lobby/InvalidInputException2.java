/*
 * IllegalArgumentException subtype with no message and no extra state.
 */
package app.lobby;

public final class InvalidInputException2 extends IllegalArgumentException {
}
