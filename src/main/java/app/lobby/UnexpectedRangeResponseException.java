package app.lobby;

import java.io.IOException;

/**
 * IOException with a fixed message for an unexpected update range response.
 */
public final class UnexpectedRangeResponseException extends IOException {
    public UnexpectedRangeResponseException() {
        super("Unexpected update range response");
    }
}
