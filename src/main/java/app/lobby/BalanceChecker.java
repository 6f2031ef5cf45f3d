/*
 * Checks a typed amount string against a whole-number threshold and returns one of three
 * PermissionResult values. The text is stripped of grouping separators and spaces, matched against
 * a plain decimal pattern, parsed, then compared. Text that is not a plain decimal gives
 * UNAVAILABLE, a value at or above the threshold gives ALLOWED, and anything lower gives
 * INSUFFICIENT.
 */
package app.lobby;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

public abstract class BalanceChecker {
    /**
     * Four fixed preset amounts, in ascending order, held in a raw untyped list.
     */
    public static final List presetAmounts = CollectionUtilsKt.listOf(new Integer[]{50, 100, 200, 500});

    static {
        // Built but not stored
        CollectionUtilsKt.listOf(new Integer[]{8, 16, 24});
    }

    /**
     * maxYuan must be positive or the method throws before reading raw; a null raw is treated as
     * empty text and so yields UNAVAILABLE.
     */
    public static PermissionResult checkAmount(int maxYuan, String raw) {
        if (maxYuan <= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        String normalized = null;
        if (raw != null) {
            // Strip grouping separators and spaces
            StringBuilder cleaned = new StringBuilder();
            int index = 0;
            while (index < raw.length()) {
                char ch = raw.charAt(index);
                // Removes ASCII commas, full-width commas, spaces, no-break spaces and narrow
                // no-break spaces, so "1,200.5" becomes "1200.5".
                if (!StringUtils.containsChar(",\uff0c \u00a0\u202f", ch)) {
                    cleaned.append(ch);
                }
                index++;
            }

            normalized = cleaned.toString();
            GameUtils.checkNotNullExpression(normalized, "toString(...)");
        }

        if (normalized == null) {
            normalized = "";
        }

        // Accepts only digits with an optional fraction of one to three digits, so "-5", "1.2345"
        // and ".5" all give UNAVAILABLE.
        Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]{1,3})?");
        GameUtils.checkNotNullExpression(pattern, "compile(...)");

        if (!pattern.matcher(normalized).matches()) {
            return PermissionResult.UNAVAILABLE;
        }

        BigDecimal parsed = DecimalParser.parseDecimalOrNull(normalized);
        if (parsed == null) {
            return PermissionResult.UNAVAILABLE;
        }

        BigDecimal max = BigDecimal.valueOf(maxYuan);
        GameUtils.checkNotNullExpression(max, "valueOf(...)");
        // With maxYuan 500, "500" and "1,200.5" give ALLOWED, while "499.999" gives INSUFFICIENT.
        return parsed.compareTo(max) >= 0 ? PermissionResult.ALLOWED : PermissionResult.INSUFFICIENT;
    }
}
