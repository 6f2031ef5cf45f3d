/*
 * Loads lobby entry bitmaps by name and caches each one in a static map, so later calls return the
 * same Bitmap object. "window" is decoded from its own asset file and "editor-panel" from a
 * drawable resource. Every other name is cut from a shared controls atlas, using a rectangle found
 * under sprites in layout.json. The atlas bitmap is cached in the same map under the key atlas,
 * and the parsed JSON is kept in a static field, so each is read from assets on first need and
 * reused afterwards. Checked exceptions from asset and JSON reads reach callers unchecked.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnevio.chesslobby.online.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SpriteLoader {

    /**
     * Parsed layout.json. It stays null until the first sprite that has to be cut from the atlas
     * is requested.
     */
    public static JSONObject layoutJson;
    /**
     * Maps sprite names, plus the key atlas for the whole sheet, to decoded bitmaps. Nothing here
     * removes entries, so every bitmap loaded stays referenced.
     */
    public static final LinkedHashMap spriteCache = new LinkedHashMap();

    public static Bitmap loadSprite(Context context, String str) {
        try {
            Bitmap decodeResource;
            GameUtils.checkParameterNotNull(str, "name");
            LinkedHashMap linkedHashMap = spriteCache;
            Object obj = linkedHashMap.get(str);
            // On a cache miss, the source is chosen by name and the result is stored under that
            // same name.
            if (obj == null) {
                if (str.equals("window")) {
                    InputStream open = context.getAssets().open("club_peach/entry/window.png");
                    try {
                        decodeResource = BitmapFactory.decodeStream(open);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            GameUtils.closeWithSuppressed(open, th);
                        }
                    }
                    GameUtils.closeWithSuppressed(open, (Throwable) null);
                } else if (str.equals("editor-panel")) {
                    decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.profile_jade_panel);
                } else {
                    Object obj2 = linkedHashMap.get("atlas");
                    if (obj2 == null) {
                        InputStream open2 = context.getAssets().open("club_peach/entry/controls.png");
                        Bitmap decodeStream;
                        try {
                            decodeStream = BitmapFactory.decodeStream(open2);
                        } catch (Throwable th2) {
                            try {
                                throw th2;
                            } finally {
                                GameUtils.closeWithSuppressed(open2, th2);
                            }
                        }
                        GameUtils.closeWithSuppressed(open2, (Throwable) null);
                        GameUtils.checkNotNullExpression(decodeStream, "use(...)");
                        linkedHashMap.put("atlas", decodeStream);
                        obj2 = decodeStream;
                    }
                    Bitmap bitmap = (Bitmap) obj2;
                    JSONObject jSONObject = layoutJson;
                    if (jSONObject == null) {
                        InputStream open3 = context.getAssets().open("club_peach/entry/layout.json");
                        GameUtils.checkNotNullExpression(open3, "open(...)");
                        Charset charset = Charsets.utf8;
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open3, charset), 8192);
                        String text;
                        try {
                            text = DragHelper.readAll(bufferedReader);
                        } catch (Throwable th3) {
                            try {
                                throw th3;
                            } finally {
                                GameUtils.closeWithSuppressed(bufferedReader, th3);
                            }
                        }
                        GameUtils.closeWithSuppressed(bufferedReader, (Throwable) null);
                        jSONObject = new JSONObject(text);
                        layoutJson = jSONObject;
                    }
                    // Each sprite entry is read as x, y, width and height in atlas pixels. For
                    // example, [10, 20, 64, 32] cuts a 64 by 32 region whose top-left corner is at
                    // (10, 20). A missing name throws JSONException, and a region outside the
                    // atlas makes createBitmap throw IllegalArgumentException.
                    JSONArray jSONArray = jSONObject.getJSONObject("sprites").getJSONArray(str);
                    decodeResource = Bitmap.createBitmap(bitmap, jSONArray.getInt(0), jSONArray.getInt(1), jSONArray.getInt(2), jSONArray.getInt(3));
                }
                GameUtils.requireNotNull(decodeResource);
                obj = decodeResource;
                linkedHashMap.put(str, obj);
            }
            return (Bitmap) obj;
        } catch (Throwable thrown) {
            // IOException and JSONException leave through sneakyThrow with their original type,
            // even though loadSprite declares no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable is thrown unchanged and no
        // RuntimeException is ever actually returned.
        throw (T) thrown;
    }
}
