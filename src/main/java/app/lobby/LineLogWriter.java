/*
 * A Writer that buffers characters until a newline and then clears the buffer. flush and close end
 * the pending partial line the same way, and the writer can still be written to afterwards.
 */
package app.lobby;

import java.io.Writer;

/** Collects written characters line by line; each completed line is discarded. */
public final class LineLogWriter extends Writer {
    public final StringBuilder buffer = new StringBuilder(128);

    public final void flushLine() {
        StringBuilder sb = buffer;
        if (sb.length() > 0) {
            sb.toString();
            sb.delete(0, sb.length());
        }
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }

    @Override
    public final void write(char[] chars, int offset, int length) {
        for (int index = 0; index < length; index++) {
            char c = chars[offset + index];
            // Only '\n' ends a line; a carriage return is buffered like any other character.
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }
}
