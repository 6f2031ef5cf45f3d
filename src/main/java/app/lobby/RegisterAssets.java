/*
 * Loads the register-screen assets once, in the constructor. These are three typefaces from
 * FontCache, lettering rectangles parsed from a JSON asset, and eleven PNG images decoded eagerly
 * into a name-keyed map. After construction the maps are only read, through getIcon and the public
 * fields. The static sharpenChannel works on one 8-bit channel of a packed 32-bit colour. Any I/O
 * or JSON error aborts construction and propagates unwrapped.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.LruCache;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RegisterAssets {

    public final AssetManager assets;
    public final LruCache<String, Bitmap> bitmapCache;
    /**
     * Entries follow the iteration order of the JSON object's keys.
     */
    public final LinkedHashMap<String, LetteringRect> letteringRects;
    /**
     * Values can be null when a PNG fails to decode.
     */
    public final LinkedHashMap<String, Bitmap> bitmaps;
    public final Typeface plainFont;
    public final Typeface boldFont;
    public final Typeface italicFont;

    public RegisterAssets(Context context) {
        try {
            GameUtils.checkParameterNotNull(context, "context");
            this.assets = context.getAssets();
            FontCache fontCache = FontCache.instance;
            this.plainFont = fontCache.loadTypeface(2, context, "records/RecordsSerif.ttc");
            this.boldFont = fontCache.loadTypeface(0, context, "club_peach/title.ttf");
            this.italicFont = fontCache.loadTypeface(0, context, "club_peach/body.otf");
            // The capacity of 8 counts entries, because LruCache's default sizeOf is 1 per entry.
            this.bitmapCache = new LruCache<>(8);
            InputStream stream = this.assets.open("club_peach/jade/register-lettering.json");
            // The text is decoded as UTF-8. The reader is closed on both the success and failure
            // paths before any exception propagates.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, kotlin.text.Charsets.UTF_8), 8192);
            String readAll;
            try {
                readAll = DragHelper.readAll(reader);
            } catch (Throwable e) {
                GameUtils.closeWithSuppressed(reader, e);
                throw e;
            }
            GameUtils.closeWithSuppressed(reader, null);
            JSONObject jSONObject = new JSONObject(readAll);
            Iterator<String> keys = jSONObject.keys();
            GameUtils.checkNotNullExpression(keys, "keys(...)");
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Iterator keyIterator = SequenceUtilsKt.asSequence(keys).iterator(); keyIterator.hasNext();) {
                String key = (String) keyIterator.next();
                JSONArray jSONArray = jSONObject.getJSONArray(key);
                // Each entry is [x, y, width, height, n], and the rect stores right and bottom
                // edges. For example, [10, 20, 30, 40, 2] becomes Rect(10, 20, 40, 60) with 2
                // passed to LetteringRect.
                int i = jSONArray.getInt(0);
                int i2 = jSONArray.getInt(1);
                int i3 = jSONArray.getInt(0);
                int i4 = jSONArray.getInt(1);
                Rect rect = new Rect(i, i2, jSONArray.getInt(2) + i3, jSONArray.getInt(3) + i4);
                int i5 = jSONArray.getInt(4);
                linkedHashMap.put(key, new LetteringRect(i5, rect));
            }
            this.letteringRects = linkedHashMap;
            // Each name gets the "register-" prefix. The prefixed name is both the file stem under
            // club_peach/jade/ and the key getIcon expects.
            Iterable listOf = CollectionUtilsKt.listOf(new String[]{"frame", "close", "selected", "primary", "divider", "table", "lettering", "icon-0", "icon-1", "icon-2", "icon-3"});
            int sizeOf = IterableUtils.sizeOf(listOf);
            ArrayList arrayList = new ArrayList(sizeOf);
            Iterator it = listOf.iterator();
            while (it.hasNext()) {
                arrayList.add("register-".concat((String) it.next()));
            }
            int sizeOf2 = IterableUtils.sizeOf(arrayList);
            int capacity = MapSizing.mapCapacity(sizeOf2);
            // The map's initial capacity never drops below 16.
            LinkedHashMap linkedHashMap2 = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String str = (String) it2.next();
                InputStream open = this.assets.open("club_peach/jade/" + str + ".png");
                Bitmap decodeStream;
                try {
                    decodeStream = BitmapFactory.decodeStream(open);
                } catch (Throwable e) {
                    GameUtils.closeWithSuppressed(open, e);
                    throw e;
                }
                GameUtils.closeWithSuppressed(open, null);
                // BitmapFactory returns null for data it cannot decode. That null is still stored,
                // so getIcon can return null for a listed name. prepareToDraw lets drawing caches
                // be built before the first draw.
                if (decodeStream != null) {
                    decodeStream.prepareToDraw();
                }
                linkedHashMap2.put(str, decodeStream);
            }
            this.bitmaps = linkedHashMap2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Pushes one colour channel away from the average of the given neighbouring pixels.
    public static int sharpenChannel(int color, int shift, int[] neighbors) {
        // The neighbour sum is always divided by four, so the mean is correct only for four
        // neighbours. For example, at shift 8 a channel of 200 with four neighbours of 100 gives
        // (200 - 100) * 0.25 + 200 = 225. Results are clamped to 0..255.
        int channel = (color >>> shift) & 255;
        int sum = 0;
        for (int neighbor : neighbors) {
            sum += (neighbor >>> shift) & 255;
        }
        float value = channel;
        return CommonUtils2.clampInt(LobbyUtils.roundToIntFloat((value - sum / 4.0f) * 0.25f + value), 0, 255);
    }

    public final Bitmap getIcon(String name) {
        GameUtils.checkParameterNotNull(name, "name");
        // Keys carry the "register-" prefix, such as "register-close". Names not in the map return
        // null.
        return (Bitmap) this.bitmaps.get(name);
    }

    // Rethrows checked exceptions from asset loading without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable at run time, so checked exceptions pass through
        // undeclared. The declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
