package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset text files and JSON are read and written in: UTF-8 under every name. */
public final class TextCharsets {
    public static final Charset utf8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    public static final Charset defaultCharset = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
