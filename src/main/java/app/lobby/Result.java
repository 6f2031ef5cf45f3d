/*
 * Wraps a single outcome value in which a Failure instance marks an error. The static helpers
 * examine a raw value directly for that Failure marker. equals and hashCode work from the wrapped
 * value, and a null value hashes to 0. toString prints a Failure as itself and prints any other
 * value as Success(value).
 */
package app.lobby;

import java.io.Serializable;

public class Result implements Serializable {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /** exceptionOf under the name the login and mail callbacks use. */
    public static Throwable exceptionOrNull(Object obj) {
        return exceptionOf(obj);
    }

    public static Throwable exceptionOf(Object obj) {
        // Any value that is not a Failure, null included, gives null.
        Failure failure = obj instanceof Failure ? (Failure) obj : null;
        if (failure != null) {
            return failure.exception;
        }
        return null;
    }

    public static boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another Result can be equal, and then only when the two wrapped values compare
        // equal.
        return (obj instanceof Result) && Checks.valuesEqual(this.value, ((Result) obj).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        if (obj instanceof Failure) {
            return obj.toString();
        }
        return "Success(" + obj + ")";
    }
}
