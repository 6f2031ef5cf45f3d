package app.lobby;

/**
 * Parameter checks under their short name: o throws when a non-null parameter is null, n when a
 * non-null expression is, Z for a lateinit property read before it is set; e is equality and p
 * closes a resource after a block.
 */
public final class cg {
    private cg() {
    }

    public static void o(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void n(Object value, String expression) {
        Checks.checkNotNullExpression(value, expression);
    }

    public static void Z(String propertyName) {
        GameUtils.throwUninitialized(propertyName);
    }

    public static boolean e(Object first, Object second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static void p(java.io.Closeable resource, Throwable cause) {
        GameUtils.closeFinally(resource, cause);
    }
}
