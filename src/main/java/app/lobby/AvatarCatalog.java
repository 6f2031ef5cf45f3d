/*
 * Reads an avatar catalog from a bundled JSON asset and turns avatar keys into displayable
 * bitmaps. The parsed catalog is kept in the static catalogJson, and decoded bitmaps are kept in
 * the shared bitmapCache. loadAvatarBitmap first tries the key as an inline JPEG data URI, then
 * falls back to a PNG asset named after the key. Keys listed in the catalog are then drawn onto an
 * opaque copy. isAvatarAvailable accepts any catalog key, or an inline JPEG whose sides are each 1
 * to 1024 pixels. Checked exceptions leave loadAvatars and loadAvatarBitmap unwrapped through
 * sneakyThrow.
 */
package app.lobby;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** 头像目录读取，负责从资源构造头像展示数据 */
public abstract class AvatarCatalog {
    /** Decoded avatar bitmaps by key, at most 24 entries. */
    public static final android.util.LruCache<String, android.graphics.Bitmap> bitmapCache
            = new android.util.LruCache<>(24);

    public static final IndexedAction sharedAction = new IndexedAction(1);

    /** Club names are at most 6 code points (the club profile's name input). */
    public static final android.text.InputFilter nameFilter = new TextInputFilter2(1);

    /** Parsed catalog.json, loaded once. */
    public static org.json.JSONObject catalogJson;

    /** 加载本地头像目录，展示层根据 key 再定位对应资源 */
public static java.util.ArrayList<Avatar> loadAvatars(Context context) {
    try {
        // The catalog is parsed only on the first successful call, and later calls reuse the
        // cached object. If reading or parsing throws, catalogJson stays null, so the next call
        // tries again.
        if (catalogJson == null) {
            InputStream input = context.getAssets().open("club_peach/profile/catalog.json");
            String text;
            try {
                // The stream is closed in the finally block whether or not reading the whole text
                // succeeds.
                text = DragHelper.readAll(new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)));
            } finally { input.close(); }
            catalogJson = new org.json.JSONObject(text);
        }
        // Each call builds a new list from the cached JSON. A row missing "key" or "name" throws a
        // JSONException, which reaches the caller unchanged.
        org.json.JSONArray list = catalogJson.getJSONArray("avatars");
        java.util.ArrayList<Avatar> result = new java.util.ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            org.json.JSONObject item = list.getJSONObject(i);
            String key = item.getString("key");
            String name = item.getString("name");
            result.add(new Avatar(key, name));
        }
        return result;
    } catch (Throwable undeclared) {
        // sneakyThrow never returns; the throw keyword is only there to satisfy the compiler's
        // return-path check.
        throw sneakyThrow(undeclared);
    }
}

    /** 按 key 读取头像位图：优先内联 JPEG，其次本地资源图，结果写入缓存。 */
public static android.graphics.Bitmap loadAvatarBitmap(Context context, String key) {
    try {
    // A cache hit returns the same Bitmap instance that was stored earlier, and none of the steps
    // below run.
    android.graphics.Bitmap cached = bitmapCache.get(key);
    if (cached != null) {
        return cached;
    }
    android.graphics.Bitmap bitmap = null;
    // A plain key such as "panel" fails the data-URI prefix check and yields null, so control
    // falls through to the asset lookup.
    byte[] inlineBytes = decodeInlineJpeg(key);
    if (inlineBytes != null) {
        bitmap = android.graphics.BitmapFactory.decodeByteArray(inlineBytes, 0, inlineBytes.length);
    }
    if (bitmap == null) {
        // The asset path is built straight from the key; for example, "lock" opens
        // club_peach/profile/lock.png. A missing file makes open throw.
        InputStream png = context.getAssets().open("club_peach/profile/" + key + ".png");
        try {
            // Full decode for these UI images; half size for everything else.
            android.graphics.BitmapFactory.Options options =
                    new android.graphics.BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 200x200 PNG decodes to 100x100. Keys in
            // this list keep their full resolution.
            options.inSampleSize = Arrays.asList(
                    "panel", "lock", "pencil", "close", "chevron",
                    "jade_letter_panel", "jade_letter_done", "jade_letter_edit")
                    .contains(key) ? 1 : 2;
            bitmap = android.graphics.BitmapFactory.decodeStream(png, null, options);
            MoveListCodec.requireNotNull(bitmap);
        } finally {
            png.close();
        }
    }
    // Catalog avatars are composited on a white background.
    java.util.ArrayList<Avatar> catalog = loadAvatars(context);
    boolean transparentAvatar = false;
    for (Avatar item : catalog) {
        if (item.key.equals(key)) {
            transparentAvatar = true;
            break;
        }
    }
    if (transparentAvatar) {
        android.graphics.Bitmap flattened = android.graphics.Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(flattened);
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The unflattened source is recycled because only the flattened copy is kept and returned.
        bitmap.recycle();
        bitmap = flattened;
    }
    // The flattened result is what gets cached, so later hits skip the compositing step.
    bitmapCache.put(key, bitmap);
    return bitmap;
    } catch (Throwable undeclared) {
        throw sneakyThrow(undeclared);
    }
}

/** 解析 JPEG data URI 并校验 JPEG 起止标记，不符合时返回 null。 */
public static byte[] decodeInlineJpeg(String mediaValue) {
    try {
        // 只接受不超过 180000 个字符的 JPEG data URI。
        if (!mediaValue.startsWith("data:image/jpeg;base64,") || mediaValue.length() > 180000) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException, which the catch below turns into null.
        byte[] bytes = android.util.Base64.decode(
                mediaValue.substring("data:image/jpeg;base64,".length()),
                android.util.Base64.NO_WRAP);
        // The decoded bytes must start with FF D8 FF and end with FF D9, with at least 5 bytes in
        // total. Anything else is rejected.
        if (bytes.length < 5 || (bytes[0] & 0xFF) != 0xFF || (bytes[1] & 0xFF) != 0xD8
                || (bytes[2] & 0xFF) != 0xFF
                || (bytes[bytes.length - 2] & 0xFF) != 0xFF
                || (bytes[bytes.length - 1] & 0xFF) != 0xD9) {
            return null;
        }
        return bytes;
    } catch (Throwable exception) {
        // Any failure, including a null mediaValue failing on startsWith, is reported as null
        // rather than thrown.
        return null;
    }
}

    /** 判断 key 能否作为头像：目录中的本地头像，或尺寸合规的内联 JPEG */
public static boolean isAvatarAvailable(Context context, String key) {
    // Errors while loading the catalog propagate from here, before any inline check is made.
    ArrayList<Avatar> avatars = loadAvatars(context);
    if (!avatars.isEmpty()) {
        // 目录中的内置头像直接可用。
        for (Avatar avatar : avatars) {
            if (avatar.key.equals(key)) {
                return true;
            }
        }
    }
    // 否则要求内联 JPEG 的宽高都在 1 到 1024 之间。
    byte[] bytes = decodeInlineJpeg(key);
    if (bytes == null) {
        return false;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, only the dimensions are read and no pixels are allocated.
    // Undecodable data leaves outWidth and outHeight at -1, which fails the range check.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    int width = options.outWidth;
    int height = options.outHeight;
    // For example, 1024x1024 is accepted, while 1025x10 or 0x0 is rejected.
    return width >= 1 && width < 1025 && height >= 1 && height < 1025;
}

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable is rethrown as-is, without any
        // wrapping.
        throw (T) thrown;
    }
}
