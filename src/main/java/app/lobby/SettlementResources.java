/*
 * Loads the settlement screen's assets from the matchmaking/settlement asset folder and serves
 * layout values from them. The constructor parses layout.json at once and decodes some images
 * straight away, cropping the card image and slicing the pip sheet into four. It wraps the other
 * assets in LazyValue holders built from indexed AssetSupplier objects. The getters read
 * rectangles, numbers and colours either from layoutJson or from the JSON objects held in
 * rectJson$delegate and numberJson$delegate. Every failure, checked or not, is rethrown unchanged
 * through sneakyThrow.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettlementResources {

    /**
     * The field is volatile so that a value written by one thread is seen by other threads.
     */
    public static volatile SettlementResources instance;

    public static final BitmapCacheLock lock = new BitmapCacheLock();

    public final Context context;
    public final JSONObject layoutJson;
    public final LazyValue backgroundBitmap$delegate;
    public final LazyValue panelBitmap$delegate;
    public final LazyValue cardBackBitmap$delegate;
    public final SettlementDrawer continueButton;
    public final Bitmap decorationBitmap;
    public final LazyValue badgeBitmap$delegate;
    public final LazyValue goldIconBitmap$delegate;
    public final LazyValue avatarBitmap$delegate;
    public final LazyValue iconBitmap$delegate;
    public final LazyValue buttonBitmap$delegate;
    public final LazyValue frameBitmap$delegate;
    public final LazyValue tileBitmap$delegate;
    public final LazyValue chipBitmap$delegate;
    public final LazyValue ribbonBitmap$delegate;
    public final LazyValue scoreBitmap$delegate;
    public final LazyValue crownBitmap$delegate;
    public final LazyValue starBitmap$delegate;
    public final LazyValue typeface$delegate;
    public final LazyValue rectJson$delegate;
    public final LazyValue numberJson$delegate;
    public final Bitmap selfRowBitmap;
    public final Bitmap cardSheet;
    public final ArrayList pipBitmaps;
    public final Typeface boldTypeface;

    /**
     * A missing asset, an undecodable image or malformed JSON makes this constructor throw the
     * original exception.
     */
    public SettlementResources(Context context) {
        try {
            this.context = context;

            InputStream inputStream = context.getAssets().open("matchmaking/settlement/layout.json");

            GameUtils.checkNotNullExpression(inputStream, "open(...)");

            Charset charset = Charsets.utf8;

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);

            String data;

            // The reader is closed on both paths. On failure the read error is passed to
            // closeWithSuppressed before it is rethrown; after a successful read the reader is
            // closed with null.
            try {
                data = DragHelper.readAll(bufferedReader);
            } catch (Throwable readError) {
                try {
                    throw readError;
                } finally {
                    GameUtils.closeWithSuppressed(bufferedReader, readError);
                }
            }

            GameUtils.closeWithSuppressed(bufferedReader, null);

            this.layoutJson = new JSONObject(data);

            // Each holder gets this object and its own index from 0 to 17; the getters below cast
            // its getValue() to Bitmap, Typeface or JSONObject.
            AssetSupplier assetSupplier = new AssetSupplier(this, 0);

            this.backgroundBitmap$delegate = new LazyValue(assetSupplier);

            AssetSupplier assetSupplier1 = new AssetSupplier(this, 1);

            this.panelBitmap$delegate = new LazyValue(assetSupplier1);

            AssetSupplier assetSupplier2 = new AssetSupplier(this, 2);

            this.cardBackBitmap$delegate = new LazyValue(assetSupplier2);

            // context is assigned first because loadBitmap opens assets through it.
            this.continueButton = new SettlementDrawer(this.loadBitmap("continue-gold"), context);

            this.decorationBitmap = this.loadBitmap("decoration");

            this.badgeBitmap$delegate = new LazyValue(new AssetSupplier(this, 3));

            this.goldIconBitmap$delegate = new LazyValue(new AssetSupplier(this, 4));

            this.avatarBitmap$delegate = new LazyValue(new AssetSupplier(this, 5));

            this.iconBitmap$delegate = new LazyValue(new AssetSupplier(this, 6));

            this.buttonBitmap$delegate = new LazyValue(new AssetSupplier(this, 7));

            this.frameBitmap$delegate = new LazyValue(new AssetSupplier(this, 8));

            this.tileBitmap$delegate = new LazyValue(new AssetSupplier(this, 9));

            this.chipBitmap$delegate = new LazyValue(new AssetSupplier(this, 10));

            this.ribbonBitmap$delegate = new LazyValue(new AssetSupplier(this, 11));

            this.scoreBitmap$delegate = new LazyValue(new AssetSupplier(this, 12));

            this.crownBitmap$delegate = new LazyValue(new AssetSupplier(this, 13));

            this.starBitmap$delegate = new LazyValue(new AssetSupplier(this, 14));

            this.typeface$delegate = new LazyValue(new AssetSupplier(this, 15));

            this.rectJson$delegate = new LazyValue(new AssetSupplier(this, 16));

            this.numberJson$delegate = new LazyValue(new AssetSupplier(this, 17));

            this.selfRowBitmap = this.loadBitmap("self-row-jade");

            // Crops the card image to the 1036 by 1390 region starting at (26, 29);
            // Bitmap.createBitmap throws if that region runs past the source bounds.
            Bitmap cardBitmap2 = Bitmap.createBitmap(this.loadBitmap("card"), 26, 29, 1036, 1390);

            GameUtils.checkNotNullExpression(cardBitmap2, "let(...)");

            this.cardSheet = cardBitmap2;

            Bitmap pipSheet = this.loadBitmap("pips");

            // Source rectangles (x, y, width, height) of each pip in the sheet
            Iterable pipRects = CollectionUtilsKt.listOf(new int[][]{
                    new int[]{82, 129, 415, 464},
                    new int[]{589, 141, 458, 452},
                    new int[]{1142, 140, 456, 454},
                    new int[]{1721, 118, 385, 485}
            });

            // The list is sized to the rectangle count and filled in the same order, so pip i
            // comes from rectangle i. For example, the first pip covers x 82 to 497 and y 129 to
            // 593.
            ArrayList pipList = new ArrayList<>(IterableUtils.sizeOf(pipRects));

            for (int[] rect : (Iterable<int[]>) pipRects) {
                pipList.add(Bitmap.createBitmap(pipSheet, rect[0], rect[1], rect[2], rect[3]));
            }

            this.pipBitmaps = pipList;

            this.boldTypeface = Typeface.createFromAsset(this.context.getAssets(), "matchmaking/settlement/NotoSerif-Bold.ttf");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads four values under key from the numberJson object as left, top, width and height; for
     * example, [10, 20, 30, 40] gives RectF(10, 20, 40, 60).
     */
    public static RectF getNumberRect(SettlementResources resources, String key) {

        GameUtils.checkParameterNotNull(key, "key");

        float left = resources.getNumber(0, key);

        float top = resources.getNumber(1, key) + 0.0F;

        return new RectF(left, top, resources.getNumber(2, key) + left, resources.getNumber(3, key) + top);

    }

    public final Typeface getTypeface() {

        return (Typeface) this.typeface$delegate.getValue();

    }

    public final Bitmap getBackgroundBitmap() {

        return (Bitmap) this.backgroundBitmap$delegate.getValue();

    }

    /**
     * When key maps to an array, the element at index is returned. Otherwise key must map to a
     * plain number, and index is ignored. A missing key or index makes getDouble throw
     * JSONException.
     */
    public final float getNumber(int index, String key) {
        try {
            GameUtils.checkParameterNotNull(key, "key");

            JSONArray array = ((JSONObject) this.numberJson$delegate.getValue()).optJSONArray(key);

            double value = array != null ? array.getDouble(index) : ((JSONObject) this.numberJson$delegate.getValue()).getDouble(key);

            return (float) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Colour strings sit under "colors" in the numberJson object. Color.parseColor accepts forms
     * such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything it cannot
     * parse.
     */
    public final int getColor(String key) {
        try {
            JSONObject colors = ((JSONObject) this.numberJson$delegate.getValue()).getJSONObject("colors");

            String color = colors.getString(key);

            return Color.parseColor(color);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens <name>.png under the settlement folder and closes the stream on both success and
     * failure. BitmapFactory.decodeStream returns null for data it cannot decode, and checkNotNull
     * then rejects that null.
     */
    public final Bitmap loadBitmap(String name) {
        try {
            InputStream open = this.context.getAssets().open("matchmaking/settlement/" + name + ".png");

            Bitmap bitmap;

            try {
                bitmap = BitmapFactory.decodeStream(open);
            } catch (Throwable decodeError) {
                try {
                    throw decodeError;
                } finally {
                    GameUtils.closeWithSuppressed(open, decodeError);
                }
            }

            GameUtils.closeWithSuppressed(open, null);

            GameUtils.checkNotNull(bitmap);

            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an x, y, width, height array from layout.json, then re-centres "primary". For example,
     * [100, 200, 400, 100] has its centre at (300, 250) and becomes RectF(120, 205, 480, 295).
     */
    public final RectF getRect(String key) {
        try {
            GameUtils.checkParameterNotNull(key, "key");

            JSONArray values = this.layoutJson.getJSONArray(key);

            float left = (float) values.getDouble(0);

            float top = (float) values.getDouble(1);

            RectF rect = new RectF(left, top, (float) values.getDouble(2) + left, (float) values.getDouble(3) + top);

            // The primary button is a fixed 360x90 rect centred on its layout rect
            if (key.equals("primary")) {

                return new RectF(rect.centerX() - 180.0F, rect.centerY() - 45.0F,
                        rect.centerX() + 180.0F, rect.centerY() + 45.0F);

            } else {

                return rect;

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same lookup as getNumber, but against the rectJson object and without a null check
     * on key.
     */
    public final float getRectFloat(int index, String key) {
        try {
            JSONArray array = ((JSONObject) this.rectJson$delegate.getValue()).optJSONArray(key);

            double value = array != null ? array.getDouble(index) : ((JSONObject) this.rectJson$delegate.getValue()).getDouble(key);

            return (float) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works like getColor but reads the "colors" object of rectJson.
     */
    public final int getThemeColor(String key) {
        try {
            JSONObject colors = ((JSONObject) this.rectJson$delegate.getValue()).getJSONObject("colors");

            String color = colors.getString(key);

            return Color.parseColor(color);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With a null index, key's own array is the rectangle. Otherwise key holds an array of x, y,
     * width, height arrays and index picks one; for example, index 1 of [[0,0,10,10],[5,5,20,8]]
     * gives RectF(5, 5, 25, 13).
     */
    public final RectF getRectF(Integer index, String key) {
        try {
            GameUtils.checkParameterNotNull(key, "key");

            JSONArray values = ((JSONObject) this.rectJson$delegate.getValue()).getJSONArray(key);

            if (index != null) {
                values = values.getJSONArray(index);
            }

            float left = (float) values.getDouble(0);

            float top = (float) values.getDouble(1);

            return new RectF(left, top, (float) values.getDouble(2) + left, (float) values.getDouble(3) + top);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw, so the compiler sees that
        // path end.
        throw (T) thrown;
    }

}
