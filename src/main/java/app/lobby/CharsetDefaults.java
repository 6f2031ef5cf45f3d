package app.lobby;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets the code names. */
public final class CharsetDefaults {
    public static final Charset utf8 = StandardCharsets.UTF_8;

    private CharsetDefaults() {
    }
}
