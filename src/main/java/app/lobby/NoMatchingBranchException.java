package app.lobby;

/** A value matched none of the branches the code handles. */
public final class NoMatchingBranchException extends RuntimeException {
    public NoMatchingBranchException() {
        super();
    }
}
