/*
 * Holds the results of one replay as a value: a draw count, tile and count lists, hits and points.
 * equals, hashCode and toString cover all five fields. The lists are stored as the same objects
 * that were passed in.
 */
package app.lobby;

import java.util.ArrayList;

public final class ReplayRecord {
    public final int drawCount;
    public final ArrayList tiles;
    public final ArrayList counts;
    public final int hits;
    public final int points;

    public ReplayRecord(int drawCount, ArrayList tiles, ArrayList counts, int hits, int points) {
        this.drawCount = drawCount;
        this.tiles = tiles;
        this.counts = counts;
        this.hits = hits;
        this.points = points;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReplayRecord)) return false;
        ReplayRecord o = (ReplayRecord) other;
        if (drawCount != o.drawCount) return false;
        // Both lists must be non-null, since they are compared with equals here and hashed in
        // hashCode.
        if (!tiles.equals(o.tiles)) return false;
        if (!counts.equals(o.counts)) return false;
        if (hits != o.hits) return false;
        return points == o.points;
    }

    @Override
    public final int hashCode() {
        // Folds each field into a running result with the multiplier 31, in the same order that
        // equals checks them.
        int result = Integer.hashCode(drawCount) * 31;
        result = (tiles.hashCode() + result) * 31;
        result = (counts.hashCode() + result) * 31;
        result = MiscUtils.hashStep(hits, result, 31);
        return Integer.hashCode(points) + result;
    }

    @Override
    public final String toString() {
        return MiscUtils.appendWithSuffix(new StringBuilder("ReplayLegacyHorses(drawCount=").append(drawCount)
                .append(", tiles=").append(tiles).append(", counts=").append(counts)
                .append(", hits=").append(hits).append(", points="), points, ")");
    }
}
