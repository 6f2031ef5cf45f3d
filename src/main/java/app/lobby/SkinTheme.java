package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A card skin theme for CardBackgroundDrawable: its manifest (named colors under "colors", and
 * under "materials" the sprite rect of each material image), the assets folder its images come
 * from, and the color of the card outline.
 */
public final class SkinTheme {
    public final Context context;
    public final String folder;
    public final JSONObject manifest;
    public final int outlineColor;
    // Decoded images by name; a missing image is kept as null so it is looked up once.
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public SkinTheme(Context context, String folder, JSONObject manifest, int outlineColor) {
        this.context = context;
        this.folder = folder;
        this.manifest = manifest;
        this.outlineColor = outlineColor;
    }

    /** The image folder/name.png, decoded once; null when the theme has no such image. */
    public synchronized Bitmap loadBitmap(String name) {
        if (this.bitmaps.containsKey(name)) {
            return this.bitmaps.get(name);
        }
        Bitmap bitmap = null;
        try (InputStream input = this.context.getAssets().open(this.folder + "/" + name + ".png")) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Exception missing) {
            // No image: the drawable keeps its plain gradient.
        }
        this.bitmaps.put(name, bitmap);
        return bitmap;
    }

    /** The theme's color named key ("#rrggbb"), or the given rgb when it has none or it does not parse. */
    public static int colorOr(SkinTheme theme, String key, int red, int green, int blue) {
        JSONObject colors = theme.manifest.optJSONObject("colors");
        String value = colors != null ? colors.optString(key, "") : "";
        if (!value.isEmpty()) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException unparsable) {
                // Falls back below.
            }
        }
        return Color.rgb(red, green, blue);
    }
}
