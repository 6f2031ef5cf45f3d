package app.lobby;

/**
 * The steps of a data-class hashCode: each adds one field's hash to the running hash and then
 * multiplies by the multiplier. A null field adds 0.
 */
public final class HashMixer {
    private HashMixer() {
    }

    public static int mixString(String value, int hash, int multiplier) {
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static int mixObject(int hash, int multiplier, Object value) {
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }
}
