package app.lobby;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a reader to its end; the caller closes it.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer)) >= 0) {
            text.append(buffer, 0, read);
        }
        return text.toString();
    }
}
