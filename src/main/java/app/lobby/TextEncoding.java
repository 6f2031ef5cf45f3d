package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text encoding of ids and hashes: UTF-8.
 */
public final class TextEncoding {
    public static final Charset charset = StandardCharsets.UTF_8;
    public static final Charset utf8 = charset;

    private TextEncoding() {
    }
}
