package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset text assets are read in.
 */
public final class DefaultCharsets {
    public static final Charset utf8 = StandardCharsets.UTF_8;

    private DefaultCharsets() {
    }
}
