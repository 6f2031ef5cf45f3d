package app.lobby;

/**
 * A server answer with an error status. It is not an IOException: callers treat network failures
 * and error statuses differently (5xx, 408 and 429 count as temporary).
 */
public final class HttpStatusException extends RuntimeException {
    public final int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
