package app.lobby;

import java.util.Arrays;

/** Char-array and float-array helpers of the match lobby labels and progress bars. */
public final class DigestUtils {
    private DigestUtils() {
    }

    public static String charsToText(char[] chars) {
        return new String(chars);
    }

    public static void fill(float value, float[] values) {
        Arrays.fill(values, value);
    }
}
