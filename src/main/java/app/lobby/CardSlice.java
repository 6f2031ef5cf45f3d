package app.lobby;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One horizontal band of a card turning over in the five-card reveal: its four projected corners
 * (top left, top right, bottom right, bottom left), the mean depth the bands are drawn in, the
 * bitmap it samples (face or back), the band's vertical range in the card (0 top to 1 bottom) and
 * whether the face shows.
 */
public final class CardSlice {
    public final int cardIndex;
    public final List corners;
    public final float depth;
    public final Bitmap bitmap;
    public final float top;
    public final float bottom;
    public final boolean flipped;

    public CardSlice(int cardIndex, List corners, float depth, Bitmap bitmap, float top, float bottom, boolean flipped) {
        this.cardIndex = cardIndex;
        this.corners = corners;
        this.depth = depth;
        this.bitmap = bitmap;
        this.top = top;
        this.bottom = bottom;
        this.flipped = flipped;
    }
}
