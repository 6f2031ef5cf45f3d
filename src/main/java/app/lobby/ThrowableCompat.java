/*
 * Looks up Throwable's public addSuppressed(Throwable) once through reflection when the class
 * loads and exposes it in a static field, leaving null if no match is found.
 */
package app.lobby;

import java.lang.reflect.Method;

public abstract class ThrowableCompat {

    // Throwable.addSuppressed(Throwable) looked up reflectively; null where unavailable.
    public static final Method addSuppressedMethod;

    static {
        // getMethods lists public methods, inherited ones included.
        Method[] declaredMethods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(declaredMethods);
        int length = declaredMethods.length;
        Method method = null;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Method candidate = declaredMethods[i];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // Only the overload with exactly one parameter of type Throwable is accepted; the
                // first match ends the scan.
                if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = method;
        int j = 0;
        while (j < length && !Intrinsics.areEqual(declaredMethods[j].getName(), "getSuppressed")) {
            j++;
        }
    }
}
