package app.lobby;

/** A state the code does not expect: an uninitialized property or an unmatched branch. */
public final class GameStateException extends RuntimeException {
    public GameStateException() {
        super();
    }

    public GameStateException(String message) {
        super(message);
    }
}
