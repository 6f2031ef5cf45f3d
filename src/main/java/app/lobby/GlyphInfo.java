package app.lobby;

public class GlyphInfo {
}
