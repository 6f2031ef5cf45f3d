package app.lobby;

import java.io.Closeable;

/** Null checks of parameters and platform results, and closing a stream after a block. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkExpression(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /** Closes the stream; a failure while closing is added to the one the block threw. */
    public static void closeFinally(Closeable stream, Throwable cause) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (Throwable closeError) {
            if (cause == null) throw new RuntimeException(closeError);
            cause.addSuppressed(closeError);
        }
    }
}
