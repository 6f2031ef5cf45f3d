package app.lobby;

/**
 * Thrown when a switch over an enum meets a constant it has no branch for, which can only happen
 * when the enum gained a constant the switch was not updated for.
 */
public final class IllegalBranchException extends RuntimeException {
    public IllegalBranchException() {
    }

    public IllegalBranchException(String message) {
        super(message);
    }
}
