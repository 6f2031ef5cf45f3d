/*
 * Throws ArithmeticException for a count overflow; the method never returns normally.
 */
package app.lobby;

/** Failures of counting. */
public final class CountErrors {
    private CountErrors() {
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
