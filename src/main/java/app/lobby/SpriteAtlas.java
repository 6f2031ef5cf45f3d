package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The gift sprite sheet of the table's reaction layer: one bitmap holding a frame per gift, side
 * by side in SpriteSet order, and each frame's place in it. RenderContext draws frame
 * bounds[index] of bitmap (index = the gift's ordinal; CHEERS draws frame 0 twice). The frames
 * come from the assets gift-sprites/<id>.png, named like the gift sounds gift-sounds/<id>.wav.
 * Made once per process (RenderContext.sharedPool keeps it in RenderContext.sharedPlayer).
 */
public final class SpriteAtlas {
    public final Bitmap bitmap;
    public final Rect[] bounds;

    public SpriteAtlas(Bitmap bitmap, Rect[] bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    /** Decodes every gift's frame and packs them left to right into one sheet. */
    public static SpriteAtlas load(Context context) {
        SpriteSet[] gifts = SpriteSet.values();
        Bitmap[] frames = new Bitmap[gifts.length];
        int width = 0;
        int height = 1;
        for (int index = 0; index < gifts.length; index++) {
            String name = "gift-sprites/" + gifts[index].id + ".png";
            try (InputStream stream = context.getAssets().open(name)) {
                frames[index] = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                throw new UncheckedIOException(name, e);
            }
            if (frames[index] == null) {
                throw new IllegalStateException("Gift sprite " + name + " is not an image");
            }
            width += frames[index].getWidth();
            height = Math.max(height, frames[index].getHeight());
        }
        Bitmap sheet = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        Rect[] bounds = new Rect[frames.length];
        int left = 0;
        for (int index = 0; index < frames.length; index++) {
            Bitmap frame = frames[index];
            canvas.drawBitmap(frame, left, 0.0F, null);
            bounds[index] = new Rect(left, 0, left + frame.getWidth(), frame.getHeight());
            left += frame.getWidth();
            frame.recycle();
        }
        return new SpriteAtlas(sheet, bounds);
    }
}
