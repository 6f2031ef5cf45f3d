package app.lobby;

import android.text.TextPaint;

/** Whether a font can draw a text as a glyph of its own. */
public final class GlyphSupport {
    private GlyphSupport() {
    }

    public static boolean hasGlyph(TextPaint paint, String text) {
        return paint.hasGlyph(text);
    }
}
