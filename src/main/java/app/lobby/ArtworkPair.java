/*
 * Holds one bird bitmap and one dealer bitmap as an immutable value, with equality and hashing
 * taken from the two fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class ArtworkPair {

    public final Bitmap bird;
    public final Bitmap dealer;

    public ArtworkPair(Bitmap bird, Bitmap dealer) {
        this.bird = bird;
        this.dealer = dealer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ArtworkPair)) return false;
        ArtworkPair o = (ArtworkPair) other;
        return GameUtils.valuesEqual(bird, o.bird)
                && GameUtils.valuesEqual(dealer, o.dealer);
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as bird * 31 + dealer, matching the field-wise equals.
        return bird.hashCode() * 31 + dealer.hashCode();
    }

    @Override
    public final String toString() {
        return "Artwork(bird=" + bird + ", dealer=" + dealer + ")";
    }
}
