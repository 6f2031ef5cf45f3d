/*
 * Renders an Android Picture into a new Bitmap using Bitmap.createBitmap.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureUtil {
    public static Bitmap toBitmap(Picture picture) {
        return Bitmap.createBitmap(picture);
    }
}
