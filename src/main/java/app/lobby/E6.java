package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets, as kotlin.text.Charsets: a is UTF-8.
 */
public final class E6 {
    public static final Charset a = StandardCharsets.UTF_8;

    private E6() {
    }
}
