package app.lobby;

import java.util.Objects;

/**
 * Steps of a value class's hashCode: each adds one field's hash to the running result and
 * multiplies by the factor (31).
 */
public final class Animatable2 {
    private Animatable2() {
    }

    public static int floatHash(float value, int result, int factor) {
        return (result + Float.hashCode(value)) * factor;
    }

    public static int intHash(int value, int result, int factor) {
        return (result + value) * factor;
    }

    public static int booleanHash(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static int objectHash(int result, int factor, Object value) {
        return (result + Objects.hashCode(value)) * factor;
    }
}
