package app.lobby;

import java.util.Objects;

/** Null checks and equality used by the typeface and dialog code. */
public final class TypefaceSupport {
    private TypefaceSupport() {
    }

    public static void checkNotNullExpression(Object value, String expression) {
        NullChecks.checkExpression(value, expression);
    }

    public static void requireNotNull(Object value) {
        NullChecks.checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
