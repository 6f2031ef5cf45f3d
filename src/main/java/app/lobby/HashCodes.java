package app.lobby;

/**
 * One step of a data-class hashCode: adds the field's hash to the running hash, then multiplies.
 */
public final class HashCodes {
    private HashCodes() {
    }

    public static int combine(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
