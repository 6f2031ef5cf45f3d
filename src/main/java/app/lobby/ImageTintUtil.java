/*
 * Thin pass-throughs to ImageView's image tint getters and setters. Each call reads or writes the
 * view directly, with no caching or defaults of its own.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/** Accessors for the image tint of an ImageView. */
public abstract class ImageTintUtil {

    public static ColorStateList getTintList(ImageView view) {
        return view.getImageTintList();
    }

    public static PorterDuff.Mode getTintMode(ImageView view) {
        return view.getImageTintMode();
    }

    public static void setTintList(ImageView view, ColorStateList tintList) {
        view.setImageTintList(tintList);
    }

    public static void setTintMode(ImageView view, PorterDuff.Mode mode) {
        view.setImageTintMode(mode);
    }
}
