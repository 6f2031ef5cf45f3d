/*
 * Draws an animated results table: a bevelled panel with a header row, up to four player rows
 * (badge, shortened name and three scores) and row separators. It fades in over 280 ms, counted
 * from the first frame on which it is shown. draw keeps the fade start in startTime and visible
 * between calls, so the caller must pass shown false to reset it. The return value tells the
 * caller to keep redrawing until the fade ends. The label helpers reset the shared paint on every
 * call, because the panel outline leaves it in stroke mode.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ResultsPanelRenderer {
   public final Context context;
   public final Paint paint;
   public final int textColor;
   public final Path panelPath;
   public final Typeface typeface;
   public long startTime;
   public boolean visible;

   public ResultsPanelRenderer(Context context) {
      this.context = context;
      // Flags 1 and 128 are Paint.ANTI_ALIAS_FLAG and Paint.SUBPIXEL_TEXT_FLAG.
      Paint paint = new Paint(1 | 128);
      paint.setTypeface(Typography.INSTANCE.getBodyTypeface(600, context));
      this.paint = paint;
      this.textColor = Color.rgb(244, 243, 235);
      // An eight-sided outline in a 553 by 223 unit box, with each corner cut 13 units diagonally;
      // draw scales this box to the given width.
      Path path = Easing.newPath(13.0F, 0.0F, 540.0F, 0.0F);
      path.lineTo(553.0F, 13.0F);
      path.lineTo(553.0F, 210.0F);
      path.lineTo(540.0F, 223.0F);
      path.lineTo(13.0F, 223.0F);
      path.lineTo(0.0F, 210.0F);
      path.lineTo(0.0F, 13.0F);
      path.close();
      this.panelPath = path;
      this.typeface = this.paint.getTypeface();
   }

   public static final void drawLabel(ResultsPanelRenderer renderer, Canvas canvas, String text, float x, float y, float size, int color, boolean centered) {
      renderer.paint.setStyle(Paint.Style.FILL);
      Paint paint = renderer.paint;
      paint.setColor(color);
      paint.setTextSize(size);
      paint.setTypeface(renderer.typeface);
      paint.setTextAlign(centered ? Paint.Align.CENTER : Paint.Align.LEFT);
      // Typography's baseline offset for this text size is added to y before drawing.
      canvas.drawText(text, x, Typography.INSTANCE.getBaselineOffset(renderer.context, size, false) + y, paint);
   }

   // Bit 0x80 of the mask turns centering off.
   public static void drawLabelDefault(ResultsPanelRenderer renderer, Canvas canvas, String text, float x, float y, float size, int color, boolean centered, int mask) {
      // Mask 384 (0x180) contains 0x80 and forces left alignment; mask 256 (0x100) does not, so
      // the centered argument stands.
      drawLabel(renderer, canvas, text, x, y, size, color, (mask & 0x80) != 0 ? false : centered);
   }

   public final boolean draw(Canvas c, float width, float scale, boolean shown, long now, ArrayList names, List badges, List history, ArrayList roundScores, ArrayList bonusScores) {
      GameUtils.checkParameterNotNull(c, "c");
      GameUtils.checkParameterNotNull(names, "names");
      Integer zero = 0;
      if (!shown) {
         this.visible = false;
         return false;
      } else {
         // startTime is set only on the first shown frame after a hidden one, so later frames
         // measure their progress from it.
         if (!this.visible) {
            this.visible = true;
            // Without animations the panel appears fully at once.
            this.startTime = !ValueAnimator.areAnimatorsEnabled() ? now - 280L : now;
         }

         // Example: 140 ms after the start, progress is 0.5; at 280 ms or later it clamps to 1.
         float progress = CommonUtils2.clampFloat((float)(now - this.startTime) / 280.0F, 0.0F, 1.0F);
         float eased = Easing.ease(progress, 2.0F, 3.0F, progress * progress);
         // Offset centers a layout 841 units tall. A 1000-pixel canvas at scale 1 gives (1000 -
         // 841) / 2 = 79.5, which moves the panel from y 100 to 20.5. A shorter canvas gives 0,
         // and the 0.01 floor guards against a zero scale.
         float offset = Math.max(0.0F, ((float)c.getHeight() - 841.0F * scale) / 2.0F) / Math.max(0.01F, scale);
         int saveCount = c.save();
         c.translate(18.0F, 100.0F - offset);
         // Scaling by width / 553 maps the panel's 553-unit width onto width; a width of 1106
         // pixels gives factor 2.
         float factor = width / 553.0F;
         c.scale(factor, factor);
         // The whole panel goes into one layer whose alpha is 255 times eased, so overlapping
         // strokes and text fade together.
         c.saveLayerAlpha(0.0F, 0.0F, 553.0F, 223.0F, LobbyUtils.roundToIntFloat((float)255 * eased));
         Paint paint = this.paint;
         paint.setShader(null);
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(Color.argb(9, 244, 243, 235));
         Path path = this.panelPath;
         c.drawPath(path, paint);
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(0.8F);
         paint.setColor(Color.argb(148, 244, 243, 235));
         c.drawPath(path, paint);
         drawLabelDefault(this, c, "玩家", 64.0F, 21.0F, 19.0F, this.textColor, false, 384);
         drawLabelDefault(this, c, "历史分", 260.0F, 21.0F, 19.0F, this.textColor, true, 256);
         drawLabelDefault(this, c, "本局分", 365.0F, 21.0F, 19.0F, this.textColor, true, 256);
         drawLabelDefault(this, c, "喜分", 475.0F, 21.0F, 19.0F, this.textColor, true, 256);
         // Only the first four names get rows; with fewer names there are indices 0 to size-1.
         List order = Lists.toList(CommonUtils2.rangeUntil(0, Math.min(4, names.size())));
         // Players are sorted by badge only when every one of them has a badge.
         sortByBadge:
         if (!order.isEmpty()) {
            Iterator iterator = order.iterator();

            while(iterator.hasNext()) {
               if (TypefaceCompat3.resolveChoice(((Number)iterator.next()).intValue(), badges) == null) {
                  break sortByBadge;
               }
            }

            order = Lists.sortedWith(order, new KeyComparator(4, new KeyComparator(3, badges)));
         }

         Iterator rows = order.iterator();
         int row = 0;

         while(rows.hasNext()) {
            int nextRow = row + 1;
            int index = ((Number)rows.next()).intValue();
            // Rows sit 44 units apart, starting at 62: 62, 106, 150 and 194.
            float y = (float)row * 44.0F + 62.0F;
            TeamBadge badge = TypefaceCompat3.resolveChoice(index, badges);
            String label;
            if (badge != null) {
               label = badge.label;
            } else {
               label = null;
            }

            Object name = "";
            String badgeText = label == null ? "" : label;
            int red;
            int green;
            int blue;
            // Badge label "B" draws in RGB 64, 143, 120; any other label, or no badge, uses 215,
            // 122, 83.
            if (GameUtils.valuesEqual(badge != null ? badge.label : null, "B")) {
               red = 64;
               green = 143;
               blue = 120;
            } else {
               red = 215;
               green = 122;
               blue = 83;
            }

            drawLabelDefault(this, c, badgeText, 37.0F, y, 29.0F, Color.rgb(red, green, blue), true, 256);
            if (index >= 0 && index < names.size()) {
               name = names.get(index);
            }

            String displayName = (String)name;
            // Counting by character boundaries keeps a combining sequence as one character.
            BreakIterator characters = BreakIterator.getCharacterInstance(Locale.ROOT);
            characters.setText(displayName);
            int count = 0;
            int end = 0;

            // Names longer than six characters are cut and end in "..".
            while(true) {
               if (count >= 6) {
                  // A name of exactly six characters has no further boundary and stays whole;
                  // "abcdefgh" becomes "abcdef..".
                  if (characters.next() != -1) {
                     String head = displayName.substring(0, end);
                     GameUtils.checkNotNullExpression(head, "substring(...)");
                     displayName = head.concat("..");
                  }
                  break;
               }

               end = characters.next();
               if (end == -1) {
                  break;
               }

               ++count;
            }

            drawLabelDefault(this, c, displayName, 64.0F, y, 21.0F, this.textColor, false, 384);
            // A score list shorter than the player's index shows 0 for that player.
            drawLabel(this, c, String.valueOf(((Number)(index >= 0 && index < history.size() ? history.get(index) : zero)).intValue()), 260.0F, y, 27.0F, this.textColor, true);
            drawLabel(this, c, String.valueOf(((Number)(index >= 0 && index < roundScores.size() ? roundScores.get(index) : zero)).intValue()), 365.0F, y, 27.0F, this.textColor, true);
            drawLabel(this, c, String.valueOf(((Number)(index >= 0 && index < bonusScores.size() ? bonusScores.get(index) : zero)).intValue()), 475.0F, y, 27.0F, this.textColor, true);
            row = nextRow;
         }

         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(0.6F);

         // Four separators at 42, 86, 130 and 174 divide the header and rows; the first, under the
         // header, is drawn brighter (alpha 75 against 28).
         for(int line = 0; line < 4; ++line) {
            paint.setColor(Color.argb(line == 0 ? 75 : 28, 244, 243, 235));
            float lineY = (float)line * 44.0F + 42.0F;
            c.drawLine(24.0F, lineY, 529.0F, lineY, paint);
         }

         // restoreToCount undoes the translate, the scale and the alpha layer in one step.
         c.restoreToCount(saveCount);
         return eased < 1.0F;
      }
   }
}
