package app.lobby;

/**
 * Why a login request was refused before it was sent; the message is what the dialog shows. The
 * email login uses code 1, a code that can't be checked.
 */
public final class AuthError extends IllegalStateException {
    public final int code;

    public AuthError(int code, String message) {
        super(message);
        this.code = code;
    }
}
