package app.lobby;

/**
 * A server reply outside 2xx: the HTTP status and the server's error text. It is not an
 * IOException, so the club manager's network-failure handling leaves it as it is.
 */
public final class HttpException extends RuntimeException {
    public final int statusCode;

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /** The same status under the name the Kotlin callers read (error.responseCode). */
    public final int getResponseCode() {
        return statusCode;
    }
}
