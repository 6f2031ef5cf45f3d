package app.lobby;

/**
 * Thrown when a switch over an enum meets a constant it has no branch for, which can only happen
 * when the enum gained a constant the switch was not updated for.
 */
public final class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException() {
    }

    public UnmatchedBranchException(String message) {
        super(message);
    }
}
