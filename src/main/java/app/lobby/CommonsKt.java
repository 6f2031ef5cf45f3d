package app.lobby;

import java.util.Arrays;
import java.util.List;

/**
 * List helpers of the word-card engine: fixed-size lists of given values, the last index, and the
 * error raised when a count passes Integer.MAX_VALUE.
 */
public final class CommonsKt {
    private CommonsKt() {
    }

    public static <T> List<T> listOf(T[] values) {
        return Arrays.asList(values);
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
