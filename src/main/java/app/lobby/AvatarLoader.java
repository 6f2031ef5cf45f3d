/*
 * Converts avatars between Base64 text and bitmaps whose longest edge is at most AVATAR_SIZE. load
 * and loadAvatar decode Base64 data through decodeScaled, which runs a caller-supplied decode
 * callback twice: once for bounds, once for pixels. loadAvatar falls back to a named drawable and
 * keeps results in the shared bitmapCache. encodeAvatar goes the other way, keeping one encoded
 * string per bitmap in encodedCache, checked against the bitmap's generation id.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.util.WeakHashMap;

// Manages loading, caching, and scaling of avatar images from encoded data or drawables.
public abstract class AvatarLoader {
    /** Maximum decoded avatar edge length. */
    private static final int AVATAR_SIZE = 384;

    /** Cache for encoded avatar data, keyed by bitmap. */
    public static final WeakHashMap encodedCache = new WeakHashMap();

    /** Memory cache for decoded bitmaps. */
    public static final BitmapLruCache bitmapCache = new BitmapLruCache(4194304, 6);

    /**
     * An avatar sent as Base64 image data, scaled like the others; data that is empty or no image
     * gives the fallback's bitmap instead.
     */
    public static Bitmap load(Context context, String encoded, ValueProvider fallback) {
        Bitmap decoded = null;
        if (encoded != null && !encoded.isEmpty()) {
            try {
                // Flag 0 is Base64.DEFAULT. Any failure here or in decoding, including malformed
                // Base64, is caught, so the method falls through to the fallback instead of
                // throwing.
                byte[] bytes = Base64.decode(encoded, 0);
                decoded = decodeScaled(new ValueLambda(17, bytes));
            } catch (Throwable error) {
                decoded = null;
            }
        }
        // The fallback is asked for its value only when the encoded data is null, empty, or did
        // not yield a bitmap.
        return decoded != null ? decoded : (Bitmap) fallback.getValue();
    }

    public static Bitmap loadAvatar(Context context, ReplaySeat seat) {
        GameUtils.checkParameterNotNull(seat, "seat");
        Bitmap manager = null;
        String asset = seat.avatarAsset;
        String data = seat.avatarData;
        String key;
        // The cache key is the raw data string when data is present; otherwise it is the asset
        // name, with a null or empty name becoming "LobbyAvatar". Even when the data fails to
        // decode and the drawable is used, the result is stored under the data string.
        if (data == null) {
            if (asset != null && asset.length() > 0) {
                key = asset;
            } else {
                key = null;
            }
            if (key == null) {
                key = "LobbyAvatar";
            }
        } else {
            key = data;
        }
        LruCache cache = bitmapCache;
        Bitmap arg_r = (Bitmap) cache.get(key);
        if (arg_r != null) {
            return arg_r;
        }

        Bitmap bitmap5;
        if (data != null) {
            Object cachedArray;
            try {
                byte[] bytes = Base64.decode(data, 0);
                cachedArray = decodeScaled(new ValueLambda(17, bytes));
            } catch (Throwable th) {
                // A decode failure is wrapped as a FailedResult rather than thrown, and the next
                // line turns it into null so the drawable path runs.
                cachedArray = CommonUtils2.createFailure(th);
            }
            bitmap5 = (Bitmap) (cachedArray instanceof FailedResult ? null : cachedArray);
        } else {
            bitmap5 = null;
        }
        if (asset == null || asset.length() == 0) {
            asset = "LobbyAvatar";
        }
        // Maps asset names to drawable resource names: "LobbyAvatar" becomes "lobby_avatar", and a
        // "RobotAvatar" name becomes "robot_avatar_" followed by its suffix passed through
        // padNumber with width 2.
        if (asset.equals("LobbyAvatar")) {
            asset = "lobby_avatar";
        } else if (StringMatch.startsWith(asset, "RobotAvatar", false)) {
            asset = StringJoin.concat("robot_avatar_", StringEdit.padNumber(2, StringEdit.removePrefix(asset, "RobotAvatar")));
        }
        if (bitmap5 == null) {
            int resId = context.getResources().getIdentifier(asset, "drawable", context.getPackageName());
            Number nia = resId;
            // getIdentifier returns 0 when no drawable has that name, so an unknown asset leaves
            // the result null.
            if (resId == 0) {
                nia = null;
            }
            if (nia != null) {
                int resId2 = nia.intValue();
                manager = decodeScaled(new ContextLambda(context, resId2, 6));
            }
        } else {
            manager = bitmap5;
        }
        // Null results are not cached, so a missing avatar is looked up again on every call.
        if (manager != null) {
            cache.put(key, manager);
        }
        return manager;
    }

    public static String encodeAvatar(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            WeakHashMap cache = encodedCache;
            ValuePair pair = (ValuePair) cache.get(bitmap);
            // A cached string is reused only while the bitmap's generation id is unchanged;
            // drawing into the bitmap changes the id and forces a re-encode. Keys are held weakly,
            // so entries disappear once the bitmap is unreachable.
            if (pair != null) {
                if (((Number) pair.first).intValue() != bitmap.getGenerationId()) {
                    pair = null;
                }
                if (pair != null) {
                    return (String) pair.second;
                }
            }

            // Center-crops to a square. For a 640x480 bitmap, size is 480, x is 80 and y is 0.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = (bitmap.getWidth() - size) / 2;
            int y = (bitmap.getHeight() - size) / 2;

            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, x, y, size, size);
            GameUtils.checkNotNullExpression(bitmap2, "createBitmap(...)");

            // Only shrinks: a 200x200 crop stays 200, while a 480 crop becomes 384.
            int targetSize = Math.min(AvatarLoader.AVATAR_SIZE, size);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap2, targetSize, targetSize, true);
            GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");

            byte[] bytes;
            ByteArrayOutputStream rc = new ByteArrayOutputStream();

            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, rc);
                bytes = rc.toByteArray();
            } catch (Throwable th) {
                // The stream is closed with the error attached as suppressed, then the original
                // error is rethrown.
                GameUtils.closeWithSuppressed(rc, th);
                throw th;
            }
            GameUtils.closeWithSuppressed(rc, null);

            // Intermediates are recycled only when they are separate objects, because createBitmap
            // and createScaledBitmap may hand back their input unchanged, and the caller's bitmap
            // must stay usable.
            if (scaled != bitmap2 && scaled != bitmap) {
                scaled.recycle();
            }

            if (bitmap2 != bitmap) {
                bitmap2.recycle();
            }
            // Flag 2 is Base64.NO_WRAP, giving one line with no line breaks.
            String str = Base64.encodeToString(bytes, 2);
            Integer generationId = bitmap.getGenerationId();

            cache.put(bitmap, new ValuePair(generationId, str));

            return str;
        }
        // A null or recycled bitmap yields null.
        return null;
    }

    /**
     * The callback must decode with the options it receives and return the Bitmap. On the first
     * pass inJustDecodeBounds makes it fill only outWidth and outHeight. If those are not
     * positive, the source is treated as not an image.
     */
    public static Bitmap decodeScaled(Transformer2 callback) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        callback.transform(opts);

        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }

        // Halves the resolution until both edges are within twice AVATAR_SIZE (768). For
        // 3000x2000: a sample size of 2 gives 1500x1000, which is still too large; 4 gives
        // 750x500, so 4 is used.
        int sampleSize = 1;
        while (opts.outWidth / sampleSize > AvatarLoader.AVATAR_SIZE * 2 || opts.outHeight / sampleSize > AvatarLoader.AVATAR_SIZE * 2) {
            sampleSize *= 2;
        }

        opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        // Turning off density scaling keeps the decoded size determined by the sample size alone.
        opts.inScaled = false;

        Bitmap decoded = (Bitmap) callback.transform(opts);
        if (decoded == null) {
            return null;
        }
        int maxSide = Math.max(decoded.getWidth(), decoded.getHeight());
        if (maxSide <= AvatarLoader.AVATAR_SIZE) {
            return decoded;
        }
        // Exact scaling to fit 384. The 750x500 example scales by 0.512 to 384x256. Math.max(1,
        // ...) keeps a very thin image from getting a zero-pixel edge.
        float scale = (float) AvatarLoader.AVATAR_SIZE / (float) maxSide;
        Bitmap scaled = Bitmap.createScaledBitmap(
                decoded,
                Math.max(1, (int) (decoded.getWidth() * scale)),
                Math.max(1, (int) (decoded.getHeight() * scale)),
                true
        );
        GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }
}
