/*
 * Holds the text paint, direction heuristic, break strategy and hyphenation frequency for a text
 * layout, built either from those values or from a PrecomputedText.Params. equals and hashCode
 * look only at the paint's size, scale, skew, letter spacing, flags, locales, typeface, elegant
 * height and, for equals, font feature settings. As a result, two params whose paints differ only
 * in color count as equal. toString prints the same settings plus the font variation settings.
 */
package app.lobby;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {

    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            ImageUtils.buildParams(ImageUtils.newParamsBuilder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirectionHeuristic;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies the four settings out of existing platform params.
     */
    public TextLayoutParams(PrecomputedText.Params precomputedTextParams) {
        this.textPaint = precomputedTextParams.getTextPaint();
        this.textDirection = precomputedTextParams.getTextDirection();
        this.breakStrategy = precomputedTextParams.getBreakStrategy();
        this.hyphenationFrequency = precomputedTextParams.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams that = (TextLayoutParams) other;
        // The cheap integer checks run before any paint attribute is queried.
        if (this.breakStrategy != that.breakStrategy || this.hyphenationFrequency != that.hyphenationFrequency) {
            return false;
        }
        TextPaint thisPaint = this.textPaint;
        float thisSize = thisPaint.getTextSize();
        TextPaint thatPaint = that.textPaint;
        // A null typeface equals only another null typeface, and the direction heuristic is
        // compared by reference.
        if (thisSize != thatPaint.getTextSize() || thisPaint.getTextScaleX() != thatPaint.getTextScaleX() || thisPaint.getTextSkewX() != thatPaint.getTextSkewX() || thisPaint.getLetterSpacing() != thatPaint.getLetterSpacing() || !TextUtils.equals(thisPaint.getFontFeatureSettings(), thatPaint.getFontFeatureSettings()) || thisPaint.getFlags() != thatPaint.getFlags() || thisPaint.isElegantTextHeight() != thatPaint.isElegantTextHeight() || !thisPaint.getTextLocales().equals(thatPaint.getTextLocales()) || (thisPaint.getTypeface() == null ? thatPaint.getTypeface() != null : !thisPaint.getTypeface().equals(thatPaint.getTypeface())) || this.textDirection != that.textDirection) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes eleven values, each of which equals also compares. Font feature settings are
        // compared but not hashed, which still keeps equal objects hashing alike.
        Object[] values = new Object[11];
        TextPaint paint = this.textPaint;
        values[0] = paint.getTextSize();
        values[1] = paint.getTextScaleX();
        values[2] = paint.getTextSkewX();
        values[3] = paint.getLetterSpacing();
        values[4] = paint.getFlags();
        values[5] = paint.getTextLocales();
        values[6] = paint.getTypeface();
        values[7] = paint.isElegantTextHeight();
        values[8] = this.textDirection;
        values[9] = this.breakStrategy;
        values[10] = this.hyphenationFrequency;
        // Objects.hash boxes each value and combines the hashes in array order.
        return Objects.hash(values);
    }

    @Override
    public final String toString() {
        TextPaint paint = this.textPaint;
        StringBuilder builder = new StringBuilder("{textSize=");
        builder.append(paint.getTextSize());
        builder.append(", textScaleX=");
        builder.append(paint.getTextScaleX());
        builder.append(", textSkewX=");
        builder.append(paint.getTextSkewX());
        builder.append(", letterSpacing=");
        builder.append(paint.getLetterSpacing());
        builder.append(", elegantTextHeight=");
        builder.append(paint.isElegantTextHeight());
        builder.append(", textLocale=");
        builder.append(paint.getTextLocales());
        builder.append(", typeface=");
        builder.append(paint.getTypeface());
        // Variation settings are printed even though equals does not compare them.
        builder.append(", variationSettings=");
        builder.append(paint.getFontVariationSettings());
        builder.append(", textDir=");
        builder.append(this.textDirection);
        builder.append(", breakStrategy=");
        builder.append(this.breakStrategy);
        builder.append(", hyphenationFrequency=");
        builder.append(this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
}
