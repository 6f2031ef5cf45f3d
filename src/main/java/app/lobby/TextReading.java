package app.lobby;

import java.io.BufferedReader;
import java.io.IOException;

/** Reads a whole reader into a string (the caller closes it). */
public final class TextReading {
    private TextReading() {
    }

    public static String readText2(BufferedReader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        while ((read = reader.read(buffer)) >= 0) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }
}
