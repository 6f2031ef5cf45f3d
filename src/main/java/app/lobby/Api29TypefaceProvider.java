/*
 * Builds Typeface objects with the platform Font and FontFamily builders, from one font resource,
 * from font files opened through the ContentResolver, or from resource-backed font entries. The
 * two multi-font paths gather every font that loads into one FontFamily. They then choose a style
 * with findBestFont, which ranks fonts by styleDistance, and pass that font's style to
 * CustomFallbackBuilder. Every building path catches failures and returns null instead of
 * throwing, while matchFontStyle always throws.
 */
package app.lobby;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class Api29TypefaceProvider extends TypefaceCompat3 {
   @Override
   public final FontInfo matchFontStyle(int style, FontInfo[] fonts) {
      throw new RuntimeException("Do not use this function in API 29 or later.");
   }

   @Override
   public final Typeface loadTypefaceFromFile(Context context, Resources res, int resId, String path, int style) {
      try {
         // Only the resource is read here, and the font's own style is used, so the style argument
         // plays no part.
         Font var6 = (new Font.Builder(res, resId)).build();
         FontFamily var10000 = (new FontFamily.Builder(var6)).build();
         return (new android.graphics.Typeface.CustomFallbackBuilder(var10000))
               .setStyle(var6.getStyle()).build();
      } catch (Exception var7) {
         return null;
      }
   }

   @Override
   public final Typeface createFromFiles(Context context, FontInfo[] fonts, int style) {
      ContentResolver resolver = context.getContentResolver();
      try {
         FontFamily.Builder family = null;
         for (int i = 0; i < fonts.length; ++i) {
            FontInfo d = fonts[i];
            // A null descriptor or an IOException skips that file, and try-with-resources closes
            // each descriptor at the end of its iteration.
            try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(d.uri, "r", null)) {
               if (descriptor == null) {
                  continue;
               }
               Font font = new Font.Builder(descriptor)
                     .setWeight(d.weight)
                     .setSlant(d.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                     .setTtcIndex(d.ttcIndex)
                     .build();
               // FontFamily.Builder needs its first font in the constructor, so the first font
               // that loads creates the builder and later fonts are added to it.
               if (family == null) {
                  family = new FontFamily.Builder(font);
               } else {
                  family.addFont(font);
               }
            } catch (IOException var10) {
               continue;
            }
         }
         // If no file produced a font there is no family to build, so null is returned.
         if (family == null) {
            return null;
         } else {
            FontFamily builtFamily = family.build();
            return new android.graphics.Typeface.CustomFallbackBuilder(builtFamily).setStyle(findBestFont(builtFamily, style).getStyle()).build();
         }
      } catch (Exception var11) {
         return null;
      }
   }

   @Override
   public final Typeface createFromFamily(Context context, PlayerGroup2 family, Resources res, int style) {
      try {
         FontFamily.Builder customBuilder = null;
         for (FontFileEntry entry : family.items) {
            // An entry that throws IOException is dropped and the loop goes on with the next one.
            try {
               Font font = new Font.Builder(res, entry.resourceId)
                     .setWeight(entry.weight)
                     .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                     .setTtcIndex(entry.ttcIndex)
                     .setFontVariationSettings(entry.variationSettings)
                     .build();
               if (customBuilder == null) {
                  customBuilder = new FontFamily.Builder(font);
               } else {
                  customBuilder.addFont(font);
               }
            } catch (IOException var10) {
            }
         }
         if (customBuilder == null) {
            return null;
         } else {
            FontFamily built = customBuilder.build();
            return new android.graphics.Typeface.CustomFallbackBuilder(built).setStyle(findBestFont(built, style).getStyle()).build();
         }
      } catch (Exception var11) {
         return null;
      }
   }

   public static Font findBestFont(FontFamily family, int style) {
      // The Typeface.BOLD bit maps to weight 700, otherwise 400; the ITALIC bit sets slant 1,
      // otherwise 0.
      FontStyle target = new FontStyle((style & Typeface.BOLD) != 0 ? 700 : 400, (style & Typeface.ITALIC) != 0 ? 1 : 0);
      // Requires a non-empty family; both callers reach this only after at least one font was
      // added.
      Font best = family.getFont(0);
      int bestDistance = styleDistance(target, best.getStyle());

      for (int i = 1; i < family.getSize(); i++) {
         Font candidate = family.getFont(i);
         int dist = styleDistance(target, candidate.getStyle());
         // The strict comparison keeps the earliest font on a tie.
         if (dist < bestDistance) {
            best = candidate;
            bestDistance = dist;
         }
      }

      return best;
   }

   public static int styleDistance(FontStyle target, FontStyle candidate) {
      // Each 100 of weight difference costs 1, with integer division dropping remainders, and a
      // slant mismatch costs 2. For a bold italic target, (400, italic) scores 3 and (700,
      // upright) scores 2, so the upright bold font wins.
      return (Math.abs(target.getWeight() - candidate.getWeight()) / 100 + (target.getSlant() == candidate.getSlant() ? 0 : 2));
   }
}
