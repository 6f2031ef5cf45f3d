/*
 * Immutable holder that pairs a Bitmap with an AvatarSource and a long timestamp, all set once by
 * the constructor.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class BitmapFrame {
    public final Bitmap bitmap;
    public final AvatarSource frame;
    public final long timestamp;

    public BitmapFrame(AvatarSource avatarSource, Bitmap bitmap, long timestamp) {
        this.frame = avatarSource;
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
