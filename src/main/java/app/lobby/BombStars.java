/*
 * Carries a star count as a marker value: equality and hashCode use only stars, so two
 * BombStars(3) are equal and both print as BOMB(stars=3).
 */
package app.lobby;

public final class BombStars extends AbstractMarker {
    public final int stars;

    public BombStars(int i) {
        this.stars = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BombStars)) {
            return false;
        }
        return this.stars == ((BombStars) obj).stars;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.stars);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndBuild(new StringBuilder("BOMB(stars="), this.stars, ")");
    }
}
