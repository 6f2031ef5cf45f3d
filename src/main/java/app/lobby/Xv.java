package app.lobby;

import java.io.IOException;
import java.io.Reader;

/**
 * Reader helpers, handed on to kotlin.io.
 */
public final class Xv {
    private Xv() {
    }

    /** Everything left in the reader, as text. */
    public static String k(Reader reader) throws IOException {
        return kotlin.io.TextStreamsKt.readText(reader);
    }
}
