/*
 * Immutable pair of a bitmap and the integer frame index it belongs to.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class IndexedBitmap {
    public final int frameIndex;
    public final Bitmap bitmap;

    public IndexedBitmap(int frameIndex, Bitmap bitmap) {
        this.frameIndex = frameIndex;
        this.bitmap = bitmap;
    }
}
