/*
 * Applies one fixed Typeface to both the drawing and the measuring of the text it covers, so
 * measured widths match what is drawn.
 */
package app.lobby;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class FontSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public FontSpan(Typeface typeface) {
        super();
        Checks.checkNotNull(typeface, "face");
        this.typeface = typeface;
    }

    @Override // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint p) {
        Checks.checkNotNull(p, "p");
        p.setTypeface(this.typeface);
        // Clears synthetic bold and skew that another span may have set on the same paint, so the
        // typeface's own weight and slant show unaltered.
        p.setFakeBoldText(false);
        p.setTextSkewX(0.0F);
    }

    @Override // android.text.style.MetricAffectingSpan
    public final void updateMeasureState(TextPaint p) {
        Checks.checkNotNull(p, "p");
        p.setTypeface(this.typeface);
        p.setFakeBoldText(false);
        p.setTextSkewX(0.0F);
    }
}
