package app.lobby;

/**
 * The records service refused the request (401, or a 403 without an agent code), or the account changed while it ran.
 */
public final class UnauthorizedException extends RuntimeException {
    public UnauthorizedException() {
    }
}
