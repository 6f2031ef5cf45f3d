/*
 * Static pass-throughs to text APIs (PrecomputedText, getTextMetricsParams,
 * setFirstBaselineToTopHeight) that exist only from API level 28. Callers must check the SDK level
 * before calling them.
 */
package app.lobby;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

public abstract class TextCompat {
    /**
     * PrecomputedText implements CharSequence, so it is returned unchanged, only typed as
     * CharSequence.
     */
    public static CharSequence toCharSequence(PrecomputedText precomputedText) {
        return precomputedText;
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static PrecomputedText.Params getTextParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    /**
     * i is a pixel distance from the view's top to the first line's baseline.
     */
    public static void setFirstBaselineToTop(TextView textView, int i) {
        textView.setFirstBaselineToTopHeight(i);
    }
}
