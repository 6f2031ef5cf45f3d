/*
 * IllegalArgumentException subclass that only passes its message to the superclass.
 */
package app.lobby;

public final class InvalidInputException extends IllegalArgumentException {
    public InvalidInputException(String str) {
        super(str);
    }
}
