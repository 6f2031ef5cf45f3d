package app.lobby;

import java.io.IOException;

/**
 * The server answered a range request with the whole file, so the download cannot be split.
 */
public final class RangeUnsupportedException extends IOException {
    public RangeUnsupportedException(String message) {
        super(message);
    }
}
