package app.lobby;

import java.util.List;

/**
 * One open group of a seat: its kind and the tiles in it (tile codes suit * 100 + rank). Equal when
 * kind and tiles are equal.
 */
public final class Meld {
    public final MeldKind kind;
    public final List tiles;

    public Meld(MeldKind kind, List tiles) {
        GameUtils.checkParameterNotNull(kind, "kind");
        GameUtils.checkParameterNotNull(tiles, "tiles");
        this.kind = kind;
        this.tiles = tiles;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Meld)) {
            return false;
        }
        Meld meld = (Meld) other;
        return this.kind == meld.kind && this.tiles.equals(meld.tiles);
    }

    @Override
    public final int hashCode() {
        return this.kind.hashCode() * 31 + this.tiles.hashCode();
    }

    @Override
    public final String toString() {
        return "Meld(kind=" + this.kind + ", tiles=" + this.tiles + ')';
    }
}
