/*
 * Exposes four kotlin.jvm.internal.Intrinsics checks as static calls, so Java code raises the same
 * uninitialized-property and null-argument failures and gets the same equality results as Kotlin
 * code.
 */
package app.lobby;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null and initialization checks of Kotlin-compiled code, handed on to kotlin-stdlib.
 */
public final class Story {
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a single null is unequal to anything.
     */
    public static boolean valuesEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
