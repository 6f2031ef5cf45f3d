package app.lobby;

import java.io.Serializable;

/**
 * The failed outcome of a call whose result is held as a plain Object: a value is either the
 * result itself or a ResultFailure carrying the exception, told apart with instanceof.
 */
public class ResultFailure implements Serializable {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    // The exception of a failed outcome, null for a successful one.
    public static Throwable exceptionOf(Object outcome) {
        return outcome instanceof ResultFailure ? ((ResultFailure) outcome).exception : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResultFailure && java.util.Objects.equals(this.exception, ((ResultFailure) other).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
