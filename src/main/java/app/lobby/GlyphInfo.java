package app.lobby;

import android.graphics.Rect;

/** Where a lettering glyph sits in the lettering bitmap, and its size relative to the text size. */
public final class GlyphInfo {
    public final Rect bounds;
    public final float scale;

    public GlyphInfo(Rect bounds, float scale) {
        this.bounds = bounds;
        this.scale = scale;
    }
}
