package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Path;

/** One crystal particle's art: the back and front layers and the outline its shimmer is clipped to. */
public final class CrystalSprite {
    public final Bitmap backBitmap;
    public final Bitmap frontBitmap;
    public final Path outline;

    public CrystalSprite(Bitmap backBitmap, Bitmap frontBitmap, Path outline) {
        this.backBitmap = backBitmap;
        this.frontBitmap = frontBitmap;
        this.outline = outline;
    }
}
