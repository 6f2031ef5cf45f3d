/*
 * Immutable triple of a path and two bitmaps, glass and glow, with value-style equals, hashCode
 * and toString.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Path;

public final class Sprite {
    public final Path path;
    public final Bitmap glassBitmap;
    public final Bitmap glowBitmap;

    public Sprite(Path path, Bitmap glass, Bitmap glow) {
        this.path = path;
        this.glassBitmap = glass;
        this.glowBitmap = glow;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sprite)) {
            return false;
        }
        Sprite sprite = (Sprite) obj;
        if (!GameUtils.valuesEqual(this.path, sprite.path)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.glassBitmap, sprite.glassBitmap)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.glowBitmap, sprite.glowBitmap)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds path, glass and glow with multiplier 31; all three are dereferenced, so hashing
        // needs non-null fields, and since Path and Bitmap keep Object's hashCode the result
        // reflects instance identity.
        return this.glowBitmap.hashCode() + ((this.glassBitmap.hashCode() + (this.path.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Sprite(path=" + this.path + ", glass=" + this.glassBitmap + ", glow=" + this.glowBitmap + ")";
    }
}
