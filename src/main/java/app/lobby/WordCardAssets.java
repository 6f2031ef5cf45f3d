package app.lobby;

import java.util.LinkedHashMap;

/**
 * Shared word-card assets: the renderer that also serves as the lock for loading, and the glyph
 * strokes, loaded once and kept for the process.
 */
public final class WordCardAssets {
    public static final WordCardRenderer lock = new WordCardRenderer();
    public static volatile LinkedHashMap glyphPaths;

    private WordCardAssets() {
    }
}
