package app.lobby;

/** Room codes: a one-digit game prefix followed by the table digits. */
public final class CodeUtil {
    private CodeUtil() {
    }

    public static String joinCode(String prefix, String suffix) {
        return prefix.concat(suffix);
    }
}
