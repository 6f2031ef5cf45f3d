/*
 * Bitmap helpers for avatars: centerSquare crops to the centred square, isFaceMatch decodes image
 * bytes and compares an 8×8 downscale with the built-in reference thumbnail, and toCompressedJpeg
 * encodes a JPEG of at most 120000 bytes. Both of the other methods start from centerSquare. They
 * recycle the intermediate bitmaps they create but never a bitmap passed in by the caller.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public abstract class AvatarImages {
    /** 8×8 RGB 参考缩略图（192 字节）。 */
    public static final byte[] referenceBits = Base64.decode(
            "/v7+/fz69O/mrKGWZ1VJ183E/fz6/v7+/fz66eHVUEQ8OywlRTInmIR0" +
            "+fLm/fz6+/btnZWMXkg8f2FQOykgbVND8ObZ+/bt+vLnsaieiGhXzKOK" +
            "o3tkPy0kmod68eba+vPn8+ve0L2v3LCWzKaNQTUyalVI1cW3+/Xt6uDT" +
            "RkJEWEQ9V0tGQDo6a19cmY2H/fz6m5SPLyopVExKRTctUEQ7fmpY5ePh" +
            "/v7+4eDgdG9tTUQ+TEI9hHlz5OLi/v7+", 0);

    /** 从较小边居中裁剪为正方形，不缩放。 */
    public static Bitmap centerSquare(Bitmap source) {
        if (!(source.getWidth() > 0 && source.getHeight() > 0)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Example: a 300×200 source gives side 200, x 50 and y 0, so the middle 200×200 region is
        // kept.
        var side = Math.min(source.getWidth(), source.getHeight());
        var x = (source.getWidth() - side) / 2;
        var y = (source.getHeight() - side) / 2;
        // A source that is already square comes back as the same object, so callers compare
        // against it before recycling.
        if (x == 0 && y == 0 && source.getWidth() == source.getHeight()) {
            return source;
        }
        var cropped = Bitmap.createBitmap(source, x, y, side, side);
        GameUtils.checkNotNullExpression(cropped, "createBitmap(...)");
        return cropped;
    }

    /**
     * Downscales {@code imageBytes} to an 8×8 RGB thumbnail and compares it channel by channel with the reference thumbnail.
     */
    public static boolean isFaceMatch(byte[] imageBytes) {
        Bitmap original = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (original == null) return false;
        Bitmap square = centerSquare(original);
        Bitmap scaled = square;
        try {
            // Each pass halves the side but never below 8, e.g. 100 → 50 → 25 → 12 → 8. A source
            // under 8 pixels skips the loop and then fails the size check.
            while (scaled.getWidth() > 8) {
                var next = Bitmap.createScaledBitmap(
                        scaled,
                        Math.max(8, scaled.getWidth() / 2),
                        Math.max(8, scaled.getHeight() / 2),
                        true);
                GameUtils.checkNotNullExpression(next, "createScaledBitmap(...)");
                // On the first pass scaled may be original itself; that bitmap is recycled only in
                // the finally block.
                if (scaled != original) scaled.recycle();
                scaled = next;
            }
            if (scaled.getWidth() != 8 || scaled.getHeight() != 8) return false;

            var pixels = new int[64];
            scaled.getPixels(pixels, 0, 8, 0, 0, 8, 8);

            int totalDiff = 0;
            int outliers = 0;
            // The reference holds three bytes per pixel in pixel order: i / 3 picks the pixel, and
            // a shift of 16, 8 or 0 picks its red, green or blue byte.
            for (int i = 0; i < 192; i++) {
                int px = pixels[i / 3];
                int shift = 16 - (i % 3) * 8;
                int hash = (px >> shift) & 0xff;
                int ref = referenceBits[i] & 0xff;
                int diff = Math.abs(hash - ref);
                totalDiff += diff;
                if (diff > 24) outliers++;
            }
            // Accepts when the summed difference is at most 1536, an average of 8 per channel
            // value, and at most 5 channel values differ by more than 24.
            return totalDiff <= 192 * 8 && outliers <= 5;
        } finally {
            if (scaled != original) scaled.recycle();
            original.recycle();
        }
    }

    /** 1:1 裁剪 → 边长缩放至不超过 384 → 逐步降低 JPEG 质量，控制在 120000 字节以内。 */
    public static byte[] toCompressedJpeg(Bitmap source) {
        Bitmap square = centerSquare(source);
        // Example: a 1000-pixel square is scaled to 384, while a 200-pixel square is used
        // unchanged.
        int targetSide = Math.min(384, square.getWidth());
        Bitmap scaled;
        if (targetSide == square.getWidth()) {
            scaled = square;
        } else {
            scaled = Bitmap.createScaledBitmap(square, targetSide, targetSide, true);
            GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");
        }
        try {
            int quality = 85;
            // Tries quality 85, 80 and so on down to 50, eight encodings in all, and returns the
            // first one within 120000 bytes; if none fits it throws IllegalStateException.
            while (quality >= 50) {
                var stream = new ByteArrayOutputStream();
                byte[] bytes;
                try {
                    scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    bytes = stream.toByteArray();
                } catch (Throwable e) {
                    GameUtils.closeWithSuppressed(stream, e);
                    throw e;
                }
                GameUtils.closeWithSuppressed(stream, (Throwable) null);
                if (bytes.length <= 120_000) return bytes;
                quality -= 5;
            }
            throw new IllegalStateException("头像图片过大");
        } finally {
            if (scaled != square) scaled.recycle();
            if (square != source) square.recycle();
        }
    }

}
