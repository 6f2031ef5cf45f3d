/*
 * Holds text appearance values read from a style resource and applies them to a TextPaint. The
 * constructor reads size, colors, style, family, font reference, shadow and letter spacing. The
 * typeface is resolved lazily: from the font resource when it loads, else from the named family,
 * else from a generic family. Loading may finish later through a callback, and typefaceLoaded
 * records that no further loading is needed.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public final class TextStyle {
   public final float letterSpacing;
   public final boolean hasLetterSpacing;
   public float textSize;
   public final ColorStateList textColor;
   public final ColorStateList shadowColor;
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public final int textStyle;
   /**
    * Generic family code used when no named font resolves; it defaults to 1, which is sans-serif.
    */
   public final int family;
   public Typeface typeface;
   public final int fontResId;
   public final String fontFamily;
   /**
    * Once this is true, loadTypeface returns the cached typeface and loadTypefaceAsync reports it
    * without making a new request.
    */
   public boolean typefaceLoaded = false;

   public TextStyle(Context context, int resId) {
      super();
      TypedArray a = context.obtainStyledAttributes(resId, StyleableIds.attrsGroupS);
      this.textSize = a.getDimension(0, 0.0F);
      this.textColor = MathUtils.resolveColorStateList(context, a, 3);
      MathUtils.resolveColorStateList(context, a, 4);
      MathUtils.resolveColorStateList(context, a, 5);
      this.textStyle = a.getInt(2, 0);
      this.family = a.getInt(1, 1);
      // The attribute at index 12 takes precedence over index 10 when present, and it supplies
      // both the font resource id and the family name.
      int fontAttr = a.hasValue(12) ? 12 : 10;
      this.fontResId = a.getResourceId(fontAttr, 0);
      this.fontFamily = a.getString(fontAttr);
      a.getBoolean(14, false);
      this.shadowColor = MathUtils.resolveColorStateList(context, a, 6);
      this.shadowDx = a.getFloat(7, 0.0F);
      this.shadowDy = a.getFloat(8, 0.0F);
      this.shadowRadius = a.getFloat(9, 0.0F);
      a.recycle();
      TypedArray b = context.obtainStyledAttributes(resId, StyleableIds.attrsGroupL);
      this.hasLetterSpacing = b.hasValue(0);
      this.letterSpacing = b.getFloat(0, 0.0F);
      b.recycle();
   }

   public final void resolveTypeface() {
      Typeface current = this.typeface;
      int style = this.textStyle;
      if (current == null) {
         String font = this.fontFamily;
         if (font != null) {
            current = Typeface.create(font, style);
            this.typeface = current;
         }
      }

      // Fall back to the generic family when no named font resolved
      if (this.typeface == null) {
         switch (this.family) {
         case 0:
            current = Typeface.DEFAULT;
            break;
         case 1:
            current = Typeface.SANS_SERIF;
            break;
         case 2:
            current = Typeface.SERIF;
            break;
         case 3:
            current = Typeface.MONOSPACE;
            break;
         default:
            current = Typeface.DEFAULT;
         }

         // The style is applied on top of the generic family; for example, family 2 with style 1
         // gives a bold serif.
         current = Typeface.create(current, style);
         this.typeface = current;
      }
   }

   public final Typeface loadTypeface(Context context) {
      Typeface result;
      if (this.typefaceLoaded) {
         result = this.typeface;
      } else {
         if (!context.isRestricted()) {
            try {
               // Loads the font resource synchronously. Any failure is ignored, and the fallbacks
               // below take over.
               Typeface baseTypeface = ResourceFonts.loadFont(context, this.fontResId, new TypedValue(), 0, null, false, false);
               this.typeface = baseTypeface;
               if (baseTypeface != null) {
                  this.typeface = Typeface.create(baseTypeface, this.textStyle);
               }
            } catch (Exception e) {
            }
         }

         this.resolveTypeface();
         this.typefaceLoaded = true;
         result = this.typeface;
      }

      return result;
   }

   public final void loadTypefaceAsync(Context context, MahjongScoring callback) {
      // A font that can be had right away is loaded now. Otherwise the fallback typeface is set
      // while the resource request runs.
      if (this.hasFontResource(context)) {
         this.loadTypeface(context);
      } else {
         this.resolveTypeface();
      }

      int fontResId = this.fontResId;
      // Without a font resource there is nothing to wait for.
      if (fontResId == 0) {
         this.typefaceLoaded = true;
      }

      if (this.typefaceLoaded) {
         callback.onFontLoaded(this.typeface, true);
      } else {
         try {
            AppUtils rawCallback = new FontRequestCallback(this, callback);
            ThreadLocal pendingRequests = ResourceFonts.threadTypedValue;
            if (context.isRestricted()) {
               // A restricted context makes no request; the callback gets setLimit(-4) instead.
               rawCallback.setLimit(-4);
            } else {
               ResourceFonts.loadFont(context, fontResId, new TypedValue(), 0, rawCallback, false, false);
            }
         } catch (Resources.NotFoundException e) {
            // A failed request still marks loading as done, so later calls use the resolved
            // typeface without retrying. A missing resource reports 1, and any other failure
            // reports -3.
            this.typefaceLoaded = true;
            callback.onFontError(1);
         } catch (Exception e) {
            this.typefaceLoaded = true;
            callback.onFontError(-3);
         }

      }
   }

   public final boolean hasFontResource(Context context) {
      int fontResId = this.fontResId;
      Typeface checkTypeface = null;
      if (fontResId != 0) {
         ThreadLocal pendingRequests = ResourceFonts.threadTypedValue;
         if (!context.isRestricted()) {
            // This lookup differs from the loading calls only in its final flag. The answer is
            // whether it returns a typeface.
            checkTypeface = ResourceFonts.loadFont(context, fontResId, new TypedValue(), 0, null, false, true);
         }
      }

      return checkTypeface != null;
   }

   public final void applyToPaint(Context context, TextPaint paint, MahjongScoring callback) {
      this.applyFontAsync(context, paint, callback);
      ColorStateList color = this.textColor;
      // Colors are chosen for the paint's current drawable state. With no color list a fixed
      // default is used, and a missing shadow color gives 0.
      paint.setColor(color != null ? color.getColorForState(paint.drawableState, color.getDefaultColor()) : -16777216);
      ColorStateList shadow = this.shadowColor;
      int shadowColor = shadow != null ? shadow.getColorForState(paint.drawableState, shadow.getDefaultColor()) : 0;
      paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
   }

   public final void applyFontAsync(Context context, TextPaint paint, MahjongScoring callback) {
      if (this.hasFontResource(context)) {
         this.applyTypefaceToPaint(context, paint, this.loadTypeface(context));
      } else {
         this.resolveTypeface();
         this.applyTypefaceToPaint(context, paint, this.typeface);
         // The paint gets the fallback typeface at once, and a wrapper callback is passed on for
         // the asynchronous load.
         this.loadTypefaceAsync(context, new FontCallbackWrapper(this, context, paint, callback));
      }

   }

   public final void applyTypefaceToPaint(Context context, TextPaint paint, Typeface currentTypeface) {
      // A null adjustment keeps the typeface unchanged.
      Typeface adjusted = MahjongScoring.adjustTypefaceWeight(context.getResources().getConfiguration(), currentTypeface);
      if (adjusted == null) {
         adjusted = currentTypeface;
      }

      Typeface resolvedForPaint = adjusted;
      paint.setTypeface(resolvedForPaint);
      // Styles the typeface lacks are emulated on the paint
      int missingStyle = this.textStyle & ~resolvedForPaint.getStyle();
      // For example, style 3 (bold italic) on a typeface whose style is 1 leaves 2 missing, so
      // there is no fake bold but the text gets a -0.25 skew.
      paint.setFakeBoldText((missingStyle & 1) != 0);
      paint.setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
      paint.setTextSize(this.textSize);
      // Letter spacing is set only when the style defines it; otherwise the paint keeps its own.
      if (this.hasLetterSpacing) {
         paint.setLetterSpacing(this.letterSpacing);
      }

   }
}
