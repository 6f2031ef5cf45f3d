package app.lobby;

import java.lang.reflect.Method;

/**
 * Calls a hidden no-argument getter of a text view by reflection; when the platform lacks it or
 * refuses the call, the given default stands in for its value.
 */
public final class TextViewReflection {
    private TextViewReflection() {
    }

    public static Object invokeMethodReflectively(Object target, String name, Object defaultValue) {
        try {
            Method method = target.getClass().getMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
