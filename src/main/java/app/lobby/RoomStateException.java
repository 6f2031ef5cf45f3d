package app.lobby;

/**
 * An unchecked IllegalStateException subtype that only passes its message to the superclass.
 */
public final class RoomStateException extends IllegalStateException {
    public RoomStateException(String message) {
        super(message);
    }
}
