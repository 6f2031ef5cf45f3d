/*
 * Parses a string into a BigDecimal only when the whole string matches the shared splitter
 * pattern; it returns null when the pattern does not match or when BigDecimal still rejects the
 * text.
 */
package app.lobby;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public abstract class DecimalParser extends BaseSupport {
    public static BigDecimal parseDecimalOrNull(String str) {
        GameUtils.checkNotNullParameter(str, "<this>");
        try {
            PatternWrapper pattern = DecimalPatterns.splitter;
            pattern.getClass();
            // matches() requires the entire string to fit the pattern, not just a prefix, before
            // BigDecimal parsing is attempted.
            if (((Pattern) pattern.nativePattern).matcher(str).matches()) {
                return new BigDecimal(str);
            }
        } catch (NumberFormatException unused) {
        }
        return null;
    }
}
