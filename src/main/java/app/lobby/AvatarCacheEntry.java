package app.lobby;

import android.graphics.Bitmap;

/**
 * A decoded match-lobby portrait with what it was decoded from: the avatar path and the cached
 * byte array (compared by identity, so a newly cached download is decoded again).
 */
public final class AvatarCacheEntry {
    public final String avatar;
    public final byte[] bytes;
    public final Bitmap bitmap;

    public AvatarCacheEntry(String avatar, byte[] bytes, Bitmap bitmap) {
        this.avatar = avatar;
        this.bytes = bytes;
        this.bitmap = bitmap;
    }
}
