package app.lobby;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * The word-card face renderer: CardRenderer3 supplies the face material, and loadGlyphs reads the
 * glyph strokes of wordcards/glyphs.json.
 */
public class WordCardRenderer extends CardRenderer3 {
    public static LinkedHashMap loadGlyphs(Context context) {
        return CardRenderer3.loadGlyphPaths(context);
    }
}
