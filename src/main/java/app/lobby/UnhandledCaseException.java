package app.lobby;

/**
 * Thrown where a switch over a closed set of cases meets a value outside it.
 */
public final class UnhandledCaseException extends RuntimeException {
    public UnhandledCaseException() {
        super();
    }
}
