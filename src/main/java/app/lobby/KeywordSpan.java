package app.lobby;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Highlights a keyword in settlement text: bold and in the settlement gold.
 */
public final class KeywordSpan extends CharacterStyle {
    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(0xFFE0A526);
        paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
    }
}
