package app.lobby;

import android.text.TextPaint;

/** Checks whether the system font draws an emoji itself, with a paint at the default text size. */
public final class GlyphChecker {
    /** One builder per thread for the text under test. */
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();

    public final TextPaint paint;

    public GlyphChecker() {
        this.paint = new TextPaint();
        this.paint.setTextSize(10f);
    }
}
