/*
 * Joins strings and performs the hash and toString steps of data-class style code.
 */
package app.lobby;

/**
 * String joining and data-class steps used by records and assets.
 */
public final class StringSupport {
    private StringSupport() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * A null value adds 0. For example, hash 1, a value hashing to 5 and multiplier 31 give 186.
     */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    public static String appendTail(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
