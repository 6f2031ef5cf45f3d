package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset text is turned into bytes with: UTF-8 under every name.
 */
public final class Encodings {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
