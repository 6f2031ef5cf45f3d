package app.lobby;

import java.io.Closeable;

/**
 * Runtime null checks and null-safe comparisons. Each hands on to the matching helper in
 * GameUtils, so every check throws the same exception with the same message wherever it is called.
 */
public abstract class Checks {
    public static void checkParameterNotNull(Object value, String name) {
        GameUtils.checkParameterNotNull(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        GameUtils.checkParameterNotNull(value, name);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        GameUtils.checkNotNullExpression(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        GameUtils.checkNotNullExpression(value, expression);
    }

    /** A non-null check of a named value, as on a lateinit or a !! with a name. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    /** The bare !! check: a null value throws a NullPointerException without a message. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static Object requireNotNull(Object value) {
        checkNotNull(value);
        return value;
    }

    public static Object requireNonNull(Object value) {
        checkNotNull(value);
        return value;
    }

    public static boolean valuesEqual(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    /** Nulls sort first; two nulls are equal. */
    public static int compareNullable(Comparable first, Comparable second) {
        return GameUtils.compareNullable(first, second);
    }

    public static void closeWithSuppressed(Closeable closeable, Throwable cause) {
        GameUtils.closeWithSuppressed(closeable, cause);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        GameUtils.closeWithSuppressed(closeable, cause);
    }

    public static ClubRoomManager getDefaultState() {
        return GameUtils.getDefaultState();
    }

    /** The shared club manager, which keeps the signed-in session and its account ids. */
    public static ClubRoomManager defaultStore() {
        return GameUtils.getDefaultState();
    }

    /** The shared club manager as the client of the club service requests. */
    public static ClubRoomManager apiClient() {
        return GameUtils.getDefaultState();
    }
}
