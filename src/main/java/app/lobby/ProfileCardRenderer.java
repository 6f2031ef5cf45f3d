/*
 * Draws a player profile card onto a Canvas in a fixed 630 by 518 design space: background, panel,
 * rounded avatar, text rows, and either up to four gift images with labels or a footer line. The
 * constructor loads a serif font and one sprite sheet bitmap from assets, and prepares lazily
 * loaded avatar bitmaps. draw translates and scales the canvas by the layout, paints everything
 * through one shared Paint, then restores the canvas. drawFittedText shrinks, aligns and centres
 * each string, and drawFittedTextDefaults lets call sites override it with flag bits.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public final class ProfileCardRenderer {
   public final Bitmap background;
   public final Rect backgroundSrc;
   public final RectF fullPanelRect;
   public final Rect panelSrc;
   public final RectF shortPanelRect;
   public final RectF avatarRect;
   public final Path avatarClipPath;
   /**
    * Source regions for gift slots 0 to 3, each 128 by 128. Slot 1's entry is an empty Rect,
    * because that slot draws the whole seatAvatars bitmap instead.
    */
   public final List cardSrcRects;
   public final int lightColor;
   public final int darkColor;
   public final Paint paint;
   public final Typeface typeface;
   public final Rect textBounds;
   public final SynchronizedLazy seatAvatars;
   public final SynchronizedLazy defaultAvatars;

   public ProfileCardRenderer(Context context) {
      try {
         GameUtils.checkParameterNotNull(context, "context");
         // Flags 3 are ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, which give smooth text edges and
         // filtered scaling of sprite regions.
         this.paint = new Paint(3);

         Object loaded;
         try {
            // Picks face index 2 from the font collection. Any Throwable while building becomes a
            // failure value rather than leaving the constructor.
            loaded = new Typeface.Builder(context.getAssets(), "records/RecordsSerif.ttc").setTtcIndex(2).build();
         } catch (Throwable error) {
            loaded = CommonUtils2.toFailure(error);
         }

         Typeface fallback = Typeface.SERIF;
         // a failed font load falls back to the system serif face
         this.typeface = (Typeface)(loaded instanceof ResultFailure ? fallback : loaded);
         this.textBounds = new Rect();
         InputStream stream = context.getAssets().open("club_peach/personal-profile/room-profile.png");

         Bitmap bitmap;
         // On a decode error the stream goes to closeFinally together with the error before the
         // error is rethrown. On success it is closed with a null error.
         try {
            bitmap = BitmapFactory.decodeStream(stream);
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               GameUtils.closeFinally(stream, error);
            }
         }

         GameUtils.closeFinally(stream, null);
         this.background = bitmap;
         this.seatAvatars = new SynchronizedLazy(new ContextInitializer(context, 11));
         this.defaultAvatars = new SynchronizedLazy(new ContextInitializer(context, 12));
         this.backgroundSrc = new Rect(0, 0, 630, 518);
         this.panelSrc = new Rect(400, 544, 576, 648);
         // The full panel rect keeps the 176 by 104 source size. The short one shrinks it to 138
         // by 82 near the top right, for use when gifts fill the lower area.
         this.fullPanelRect = new RectF(424.0F, 384.0F, 600.0F, 488.0F);
         this.shortPanelRect = new RectF(461.0F, 65.0F, 599.0F, 147.0F);
         this.cardSrcRects = CollectionUtilsKt.listOf(new Rect[]{new Rect(0, 544, 128, 672), new Rect(), new Rect(128, 544, 256, 672), new Rect(256, 544, 384, 672)});
         this.lightColor = Color.rgb(255, 240, 214);
         this.darkColor = Color.rgb(199, 138, 84);
         this.avatarRect = new RectF(50.0F, 34.0F, 172.0F, 156.0F);
         Path path = new Path();
         path.addRoundRect(this.avatarRect, 18.0F, 18.0F, Path.Direction.CW);
         this.avatarClipPath = path;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   public static final void drawFittedText(ProfileCardRenderer renderer, Canvas canvas, String text, float x, float centerY, float maxWidth, float textSize, Align align, int color, boolean bold) {
      if (text.length() != 0) {
         renderer.paint.setTypeface(renderer.typeface);
         Paint paint = renderer.paint;
         paint.setColor(color);
         // Alignment is computed by hand below from the measured bounds, so the paint always draws
         // from the left.
         paint.setTextAlign(Align.LEFT);
         paint.setTextSize(textSize);
         Style style;
         if (bold) {
            style = Style.FILL_AND_STROKE;
         } else {
            style = Style.FILL;
         }

         paint.setStyle(style);
         int length = text.length();
         Rect bounds = renderer.textBounds;
         paint.getTextBounds(text, 0, length, bounds);
         // shrink the text so it fits into maxWidth
         if ((float)bounds.width() > maxWidth) {
            // The size is scaled by maxWidth over the measured width. Size 57 with a 400 wide
            // measure and maxWidth 335 becomes about 47.7, and the bounds are measured again at
            // that size.
            paint.setTextSize(textSize * maxWidth / (float)bounds.width());
            paint.getTextBounds(text, 0, text.length(), bounds);
         }

         float strokeWidth;
         if (bold) {
            // Bold text is stroked at 3% of the final size, for example 1.71 at size 57.
            strokeWidth = paint.getTextSize() * 0.03F;
         } else {
            strokeWidth = 0.0F;
         }

         paint.setStrokeWidth(strokeWidth);
         // A null align throws NullPointerException here. Callers passing null rely on flag 128 in
         // drawFittedTextDefaults to replace it.
         switch(align) {
         case LEFT:
            break;
         case RIGHT:
            x = x + maxWidth - (float)bounds.width();
            break;
         case CENTER:
            x += (maxWidth - (float)bounds.width()) / (float)2;
            break;
         default:
            throw new ComboException();
         }

         // Subtracting bounds.left removes the glyphs' left bearing. Subtracting exactCenterY puts
         // the ink's vertical centre on centerY instead of the baseline.
         canvas.drawText(text, x - (float)bounds.left, centerY - bounds.exactCenterY(), paint);
         // The Paint is shared with draw, so the style is reset to FILL. Colour, size and stroke
         // width stay as set here.
         paint.setStyle(Style.FILL);
      }
   }

   // flag 0x80 forces left alignment, 0x100 forces the light color, 0x200 forces the plain style
   public static void drawFittedTextDefaults(ProfileCardRenderer renderer, Canvas canvas, String text, float x, float centerY, float maxWidth, float textSize, Align align, int color, boolean bold, int flags) {
      Align finalAlign;
      if ((flags & 128) != 0) {
         finalAlign = Align.LEFT;
      } else {
         finalAlign = align;
      }

      int finalColor = color;
      if ((flags & 256) != 0) {
         finalColor = renderer.lightColor;
      }

      boolean finalBold = bold;
      if ((flags & 512) != 0) {
         finalBold = false;
      }

      drawFittedText(renderer, canvas, text, x, centerY, maxWidth, textSize, finalAlign, finalColor, finalBold);
   }

   public final void draw(Canvas canvas, SafeAreaLayout layout, String name, String id, Bitmap avatar, String balance, String winRate, String score, String record, String footer, List giftNames, Integer selectedGift) {
      GameUtils.checkParameterNotNull(canvas, "canvas");
      GameUtils.checkParameterNotNull(layout, "layout");
      GameUtils.checkParameterNotNull(name, "name");
      GameUtils.checkParameterNotNull(id, "id");
      GameUtils.checkParameterNotNull(balance, "balance");
      GameUtils.checkParameterNotNull(score, "score");
      GameUtils.checkParameterNotNull(record, "record");
      GameUtils.checkParameterNotNull(footer, "footer");
      GameUtils.checkParameterNotNull(giftNames, "giftNames");
      // Everything below uses design units: translate to the layout offset, then scale uniformly.
      // restoreToCount at the end undoes both.
      int saveCount = canvas.save();
      canvas.translate(layout.offsetX, layout.offsetY);
      float scale = layout.scale;
      canvas.scale(scale, scale);
      Paint paint = this.paint;
      paint.setColor(-1);
      RectF backgroundDst = new RectF(0.0F, 0.0F, 630.0F, 518.0F);
      Rect backgroundSrc = this.backgroundSrc;
      Bitmap background = this.background;
      canvas.drawBitmap(background, backgroundSrc, backgroundDst, paint);
      RectF panelDst;
      // Without gifts, the full size panel sits at the lower right. With gifts, the short panel
      // moves to the top right.
      if (giftNames.isEmpty()) {
         panelDst = this.fullPanelRect;
      } else {
         panelDst = this.shortPanelRect;
      }

      canvas.drawBitmap(background, this.panelSrc, panelDst, paint);
      Bitmap avatarBitmap;
      if (avatar != null) {
         avatarBitmap = avatar;
         // A recycled avatar is treated like a missing one and replaced by the default avatar. If
         // that is null too, no image is drawn, but the border below still is.
         if (avatar.isRecycled()) {
            avatarBitmap = null;
         }

         if (avatarBitmap == null) {
            avatarBitmap = (Bitmap)this.defaultAvatars.getValue();
         }
      } else {
         avatarBitmap = (Bitmap)this.defaultAvatars.getValue();
      }

      RectF avatarRect = this.avatarRect;
      if (avatarBitmap != null) {
         // crop the avatar to a centered square
         int side = Math.min(avatarBitmap.getWidth(), avatarBitmap.getHeight());
         // For a 200 by 150 bitmap, side is 150, left 25 and top 0, giving the source rect (25, 0,
         // 175, 150).
         int left = (avatarBitmap.getWidth() - side) / 2;
         int top = (avatarBitmap.getHeight() - side) / 2;
         int avatarSave = canvas.save();
         canvas.clipPath(this.avatarClipPath);
         Rect avatarSrc = new Rect(left, top, left + side, side + top);
         canvas.drawBitmap(avatarBitmap, avatarSrc, avatarRect, paint);
         canvas.restoreToCount(avatarSave);
      }

      paint.setStyle(Style.STROKE);
      paint.setStrokeWidth(2.0F);
      paint.setColor(Color.argb(209, 255, 240, 214));
      canvas.drawRoundRect(avatarRect, 18.0F, 18.0F, paint);
      paint.setStyle(Style.FILL);
      paint.setStrokeWidth(3.0F);
      int lightColor = this.lightColor;
      paint.setColor(lightColor);
      paint.setStrokeCap(Cap.BUTT);
      canvas.drawLine(574.0F, 32.0F, 599.0F, 57.0F, paint);
      canvas.drawLine(599.0F, 32.0F, 574.0F, 57.0F, paint);
      // Flags 384 are 256 plus 128, meaning left aligned in the light colour, so the null align
      // and 0 colour are never used. 896 adds 512 and also drops bold.
      drawFittedTextDefaults(this, canvas, name, 201.0F, 71.0F, 335.0F, 57.0F, (Align)null, 0, true, 384);
      drawFittedTextDefaults(this, canvas, "ID ".concat(id), 202.0F, 129.0F, 340.0F, 28.0F, (Align)null, 0, false, 896);
      drawFittedTextDefaults(this, canvas, "鱼豆余额", 50.0F, 206.0F, 215.0F, 29.0F, (Align)null, 0, true, 384);
      String balanceText = balance;
      if (StringUtils.isBlank(balance)) {
         balanceText = "—";
      }

      drawFittedTextDefaults(this, canvas, balanceText, 270.0F, 202.0F, 316.0F, 51.0F, Align.RIGHT, 0, true, 256);
      paint.setColor(Color.argb(204, 163, 125, 82));
      // Resets the stroke width left on the shared paint by the bold text above before drawing the
      // divider.
      paint.setStrokeWidth(1.5F);
      canvas.drawLine(50.0F, 242.0F, 586.0F, 242.0F, paint);
      drawFittedTextDefaults(this, canvas, "胜率评分", 50.0F, 280.0F, 223.0F, 29.0F, (Align)null, 0, true, 384);
      // An empty winRate draws nothing here and hands the row to the score.
      drawFittedText(this, canvas, winRate, 311.0F, 279.0F, 100.0F, 51.0F, Align.RIGHT, this.darkColor, true);
      float scoreX;
      // Both score layouts end at x 586 (278 plus 308, or 417 plus 169), so right alignment keeps
      // the score on the same edge. With a winRate the score is larger and bold.
      if (winRate.length() == 0) {
         scoreX = 278.0F;
      } else {
         scoreX = 417.0F;
      }

      float scoreWidth;
      if (winRate.length() == 0) {
         scoreWidth = 308.0F;
      } else {
         scoreWidth = 169.0F;
      }

      float scoreSize;
      if (winRate.length() == 0) {
         scoreSize = 33.0F;
      } else {
         scoreSize = 51.0F;
      }

      boolean scoreBold = winRate.length() > 0;
      drawFittedTextDefaults(this, canvas, score, scoreX, 279.0F, scoreWidth, scoreSize, Align.RIGHT, 0, scoreBold, 256);
      drawFittedTextDefaults(this, canvas, record, 100.0F, 330.0F, 486.0F, 26.0F, Align.RIGHT, 0, false, 768);
      if (!giftNames.isEmpty()) {
         int index = 0;

         int nextIndex;
         for(Iterator iterator = giftNames.iterator(); iterator.hasNext(); index = nextIndex) {
            Object item = iterator.next();
            nextIndex = index + 1;
            if (index < 0) {
               CollectionUtilsKt.throwIndexOverflow();
               throw null;
            }

            String giftName = (String)item;
            // Gift centres step 141 units from 108, giving 108, 249, 390 and 531 for indexes 0 to
            // 3. At most four names fit the four cardSrcRects entries.
            float centerX = (float)index * 141.0F + 108.0F;
            Bitmap giftBitmap;
            if (index == 1) {
               giftBitmap = (Bitmap)this.seatAvatars.getValue();
            } else {
               giftBitmap = this.background;
            }

            Rect giftSrc;
            if (index == 1) {
               // A null source makes drawBitmap use the whole seatAvatars bitmap, and the size
               // math below falls back to that bitmap's width and height.
               giftSrc = null;
            } else {
               giftSrc = (Rect)this.cardSrcRects.get(index);
            }

            // scale the gift image to fit a 113 x 113 box
            float fit = Math.min(113.0F / (float)(giftSrc != null ? giftSrc.width() : giftBitmap.getWidth()), 113.0F / (float)(giftSrc != null ? giftSrc.height() : giftBitmap.getHeight()));
            // For a 128 by 128 sprite, fit is 113/128, about 0.883, which gives a 113 by 113 box.
            // Slot 0 then spans 51.5 to 164.5 across and 341.5 to 454.5 down.
            float drawWidth = (float)(giftSrc != null ? giftSrc.width() : giftBitmap.getWidth()) * fit;
            int srcHeight = giftSrc != null ? giftSrc.height() : giftBitmap.getHeight();
            float halfWidth = drawWidth / (float)2;
            float halfHeight = fit * (float)srcHeight / (float)2;
            RectF giftDst = new RectF(centerX - halfWidth, 398.0F - halfHeight, halfWidth + centerX, halfHeight + 398.0F);
            int giftSave = canvas.save();
            // The selected gift is enlarged by 6% around its own centre. Restoring to giftSave
            // before the label keeps the label unscaled.
            if (selectedGift != null && index == selectedGift.intValue()) {
               canvas.scale(1.06F, 1.06F, centerX, 398.0F);
            }

            paint.setColor(-1);
            canvas.drawBitmap(giftBitmap, giftSrc, giftDst, paint);
            canvas.restoreToCount(giftSave);
            // The 132 unit label box is centred on the gift. The selected gift's label uses the
            // dark colour and the others the light one, and flag 512 keeps it plain.
            drawFittedTextDefaults(this, canvas, giftName, centerX - 66.0F, 478.0F, 132.0F, 27.0F, Align.CENTER, selectedGift == null || index != selectedGift.intValue() ? lightColor : this.darkColor, false, 512);
         }
      } else {
         drawFittedTextDefaults(this, canvas, footer, 50.0F, 453.0F, 530.0F, 29.0F, (Align)null, 0, false, 896);
      }

      canvas.restoreToCount(saveCount);
   }

   // rethrows checked exceptions from opening the asset without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
