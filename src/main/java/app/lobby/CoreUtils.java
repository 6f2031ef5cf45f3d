package app.lobby;

/**
 * Null checks, equality, failures and index ranges shared by the club screens. The checks hand on
 * to Checks so every part fails the same way.
 */
public final class CoreUtils {
    private CoreUtils() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        Checks.checkParameterNotNull(value, name);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        Checks.checkNotNullExpression(value, expression);
    }

    public static boolean valuesEqual(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static Failure toFailure(Throwable exception) {
        return CommonUtils2.toFailure(exception);
    }

    // The ints from start up to but not including end.
    public static IndexRange rangeUntil(int start, int end) {
        return new IndexRange(start, end - 1, 1);
    }

    // The text shown for a failed club request: its own message, else a generic one.
    public static String localizeError(Throwable error) {
        String message = error != null ? error.getMessage() : null;
        return message == null || message.trim().isEmpty() ? "网络异常，请稍后重试" : message;
    }
}
