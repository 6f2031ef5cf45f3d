/*
 * Checked exception that only passes its message to Exception.
 */
package app.lobby;

public final class GameException extends Exception {
    public GameException(String message) {
        super(message);
    }
}
