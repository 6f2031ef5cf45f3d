/*
 * Lazily loads typography metrics from a JSON asset and builds typefaces from bundled font files,
 * keeping each in static fields once made. Body typefaces are cached per weight from one font
 * file, while the title typeface is created once. Building a body typeface first loads the JSON,
 * and getBaselineOffset scales a baseline ratio from that JSON by a font size.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class Typography {
   public static final Typography INSTANCE = new Typography();
   /**
    * Keyed by the requested weight, for example 400 and 700.
    */
   public static final LinkedHashMap<Integer, Typeface> typefaceCache = new LinkedHashMap();
   public static JSONObject typographyJson;
   public static Typeface titleTypeface;

   public static Typeface getBoldTypeface(Context context) {
      return INSTANCE.getBodyTypeface(700, context);
   }

   /**
    * The regular (weight 400) body typeface, from the same cache.
    */
   public static Typeface getDefaultBodyTypeface(Context context) {
      return INSTANCE.getBodyTypeface(400, context);
   }

   /**
    * The first successful call reads and parses the asset and later calls reuse it; a read or
    * parse failure stores nothing, so the next call tries again.
    */
   public final synchronized JSONObject loadTypography(Context context) {
      try {
         JSONObject typography = typographyJson;
         if (typography == null) {
            InputStream stream = context.getAssets().open("matchmaking/fonts/typography.json");
            CommonUtils2.checkNotNullExpression(stream, "open(...)");
            Charset charset = TextCharsets.utf8;
            InputStreamReader streamReader = new InputStreamReader(stream, charset);
            BufferedReader reader = new BufferedReader(streamReader, 8192);

            String text;
            try {
               text = DragHelper.readAll(reader);
            } catch (Throwable e) {
               // On a read failure the reader is handed to closeWithSuppressed with the error
               // before it is rethrown.
               CommonUtils2.closeWithSuppressed(reader, e);
               throw e;
            }
            CommonUtils2.closeWithSuppressed(reader, null);

            typography = new JSONObject(text);
            typographyJson = typography;
         }

         return typography;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public final float getBaselineOffset(Context context, float size, boolean brush) {
      try {
         CommonUtils2.checkParameterNotNull(context, "context");
         JSONObject typography = this.loadTypography(context);
         String key;
         if (brush) {
            key = "brushCenterBaseline";
         } else {
            key = "bodyCenterBaseline";
         }

         // Example: a bodyCenterBaseline of 0.35 at size 40 gives 14.0; getDouble throws if the
         // key is missing or not numeric.
         return (float)typography.getDouble(key) * size;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public final synchronized Typeface getBodyTypeface(int weight, Context context) {
      CommonUtils2.checkParameterNotNull(context, "context");
      Typeface typeface = (Typeface)typefaceCache.get(weight);
      if (typeface == null) {
         // A cache miss loads the typography JSON first, so a broken JSON fails here before any
         // font is built.
         INSTANCE.loadTypography(context);
         // The weight is applied both as the wght variation axis and as the nominal weight; 700
         // sets 'wght' 700 and weight 700.
         typeface = (new Typeface.Builder(context.getAssets(), "club_peach/body.otf")).setTtcIndex(0).setFontVariationSettings("'wght' " + weight).setWeight(weight).setItalic(false).build();
         CommonUtils2.checkNotNullExpression(typeface, "build(...)");
         typefaceCache.put(weight, typeface);
      }

      return typeface;
   }

   public final synchronized Typeface getTitleTypeface(Context context) {
      CommonUtils2.checkParameterNotNull(context, "context");
      Typeface typeface = titleTypeface;
      if (titleTypeface == null) {
         // Created once from the title font asset and reused on every later call.
         typeface = Typeface.createFromAsset(context.getAssets(), "club_peach/title.ttf");
         titleTypeface = typeface;
         CommonUtils2.checkNotNullExpression(typeface, "also(...)");
      }

      return typeface;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
