package app.lobby;

import java.util.List;

/**
 * One way of splitting the remaining tiles: the tile the split was built around and the groups
 * taken.
 */
public final class Decomposition {
    public final int tile;
    public final List groups;

    public Decomposition(int tile, List groups) {
        this.tile = tile;
        this.groups = groups;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Decomposition)) {
            return false;
        }
        Decomposition decomposition = (Decomposition) other;
        return this.tile == decomposition.tile && this.groups.equals(decomposition.groups);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.tile) * 31 + this.groups.hashCode();
    }

    @Override
    public final String toString() {
        return "Decomposition(tile=" + this.tile + ", groups=" + this.groups + ')';
    }
}
