/*
 * Text view that can draw a tinted icon from the host screen's shared symbol bitmap in front of
 * its text, centering icon, an 8-pixel gap and text as one block. Without a symbol name it draws
 * like a plain TextView; with one it draws both parts itself instead of calling the superclass.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

import java.util.List;

public final class SymbolTextView extends TextView {
   public final String symbolName;
   public final GameScreen host;

   public SymbolTextView(String symbolName, GameScreen host, Context context) {
      super(context);
      this.symbolName = symbolName;
      this.host = host;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      GameUtils.checkParameterNotNull(canvas, "canvas");
      if (this.symbolName == null) {
         super.onDraw(canvas);
      } else {
         GameScreen host = this.host;
         Rect sourceRect = (Rect)((List)host.symbolRects.get()).get(host.symbolNames.indexOf(this.symbolName));
         // Icon height follows the text size, 0.9 times it or 1.1 for the two badge symbols; with
         // text size 40 and a 100x50 source rect the icon is 36 tall and 72 wide.
         float symbolSize = this.getTextSize() * (!this.symbolName.equals("person.badge.plus") && !this.symbolName.equals("person.2.badge.gearshape") ? 0.9F : 1.1F);
         float symbolW = (float)sourceRect.width() * symbolSize / (float)sourceRect.height();
         float textLen = this.getPaint().measureText(this.getText().toString());
         float startX = ((float)this.getWidth() - textLen - symbolW - 8.0F) / 2.0F;
         Paint paint = host.symbolPaint;
         paint.setColorFilter(new PorterDuffColorFilter(this.getCurrentTextColor(), PorterDuff.Mode.SRC_IN));
         canvas.drawBitmap((Bitmap)host.symbolBitmap.get(), sourceRect, new RectF(startX, ((float)this.getHeight() - symbolSize) / 2.0F, symbolW + startX, ((float)this.getHeight() + symbolSize) / 2.0F), paint);
         this.getPaint().setColor(this.getCurrentTextColor());
         // The baseline (height - ascent - descent) / 2 centers the glyphs vertically, since
         // ascent is negative.
         canvas.drawText(this.getText().toString(), symbolW + startX + 8.0F, ((float)this.getHeight() - this.getPaint().ascent() - this.getPaint().descent()) / 2.0F, this.getPaint());
      }

   }
}
