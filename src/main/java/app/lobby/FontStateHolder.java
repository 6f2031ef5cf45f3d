package app.lobby;

import android.graphics.Typeface;

/** A text view's font state: the style asked for, the typeface it got, and whether it waits. */
public final class FontStateHolder {
    public int style;
    public Typeface typeface;
    public boolean awaitingFont;

    public FontStateHolder(int style) {
        this.style = style;
    }
}
