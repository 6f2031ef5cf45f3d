/*
 * Hands back ICU's decimal format symbols for a locale.
 */
package app.lobby;

import android.icu.text.DecimalFormatSymbols;
import java.util.Locale;

/** Locale-dependent number symbols of a text. */
public final class TextLocaleHelper {
    private TextLocaleHelper() {
    }

    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        // ICU's getInstance gives that locale's symbols, such as its decimal and grouping
        // separators.
        return DecimalFormatSymbols.getInstance(locale);
    }
}
