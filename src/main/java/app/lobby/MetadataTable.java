package app.lobby;

/** The emoji metadata list table read from the font's metadata buffer (see ViewTagIterator). */
public final class MetadataTable extends ViewTagIterator {
    public MetadataTable() {
        super(0);
    }
}
