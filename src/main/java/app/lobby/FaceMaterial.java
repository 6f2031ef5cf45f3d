package app.lobby;

import android.graphics.Bitmap;

/** The word-cards face material texture, decoded once and kept for the process. */
public final class FaceMaterial {
    public static Bitmap cached;
    /** The loader that fills cached (CardRenderer3.getFaceMaterial). */
    public static CardRenderer3 loader;

    private FaceMaterial() {
    }
}
