package app.lobby;

import android.graphics.Bitmap;

/**
 * The three crops of the five-card guide art (xinhua_five_guide): the small card face, the base
 * strip under the fan and the tilted strip drawn over it. Built once by TableView's lazy guide art.
 */
public final class CardBitmaps {
    public final Bitmap cardImage;
    public final Bitmap baseImage;
    public final Bitmap tiltImage;

    public CardBitmaps(Bitmap cardImage, Bitmap baseImage, Bitmap tiltImage) {
        this.cardImage = cardImage;
        this.baseImage = baseImage;
        this.tiltImage = tiltImage;
    }
}
