package app.lobby;

/**
 * Cache key of a rendered word-card glyph label: the glyph and the quantised aspect ratio,
 * reveal and stroke stages. Equal keys share one cached bitmap.
 */
public final class CompactKey {
    public final int glyph;
    public final int aspect;
    public final int reveal;
    public final int stroke;

    public CompactKey(int glyph, int aspect, int reveal, int stroke) {
        this.glyph = glyph;
        this.aspect = aspect;
        this.reveal = reveal;
        this.stroke = stroke;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof CompactKey)) {
            return false;
        }
        CompactKey key = (CompactKey) other;
        return this.glyph == key.glyph && this.aspect == key.aspect && this.reveal == key.reveal && this.stroke == key.stroke;
    }

    @Override
    public final int hashCode() {
        return ((this.glyph * 31 + this.aspect) * 31 + this.reveal) * 31 + this.stroke;
    }
}
