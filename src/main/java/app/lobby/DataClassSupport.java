/*
 * Static steps of generated hashCode and toString: each hash step adds a value's hash to the
 * running total and then multiplies by the multiplier, and the string step closes a builder.
 */
package app.lobby;

import java.util.List;

/** The pieces of generated toString and hashCode of value classes. */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static String appendAndClose(StringBuilder builder, String value, String close) {
        return builder.append(value).append(close).toString();
    }

    public static int mixHash(int hash, int multiplier, List list) {
        // A null list adds 0 to the hash.
        return (hash + (list == null ? 0 : list.hashCode())) * multiplier;
    }

    public static int mixIntHash(int value, int hash, int multiplier) {
        // For example, mixIntHash(5, 7, 31) is (7 + 5) * 31 = 372, and hashStep gives the same
        // result.
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int hashStep(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
