/*
 * Each call to a() renders the card surface into a new ARGB bitmap, using one of two fixed layouts
 * chosen by kind.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class PreviewRenderer implements xe {
   public final CardRenderer2 drawer;
   public final int kind;

   public PreviewRenderer(CardRenderer2 drawer, int kind) {
      this.kind = kind;
      this.drawer = drawer;
   }

   @Override
   public final Object a() {
      switch (this.kind) {
         case 0: {
            // Kind 0 uses a 396 by 426 bitmap at scale 3, so the 4..128 by 4..138 bounds land on
            // 12..384 by 12..414 pixels, leaving a 12 pixel margin.
            Bitmap bitmap = Bitmap.createBitmap(396, 426, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(3.0F, 3.0F);
            RectF bounds = new RectF(4.0F, 4.0F, 128.0F, 138.0F);
            this.drawer.drawCardSurface(canvas, bounds, false, false);
            return bitmap;
         }
         default: {
            // Any other kind uses 216 by 546 at scale 2, where the bounds map to 8..208 by 8..538
            // pixels, an 8 pixel margin, and true is passed as the third argument.
            Bitmap bitmap = Bitmap.createBitmap(216, 546, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(2.0F, 2.0F);
            RectF bounds = new RectF(4.0F, 4.0F, 104.0F, 269.0F);
            this.drawer.drawCardSurface(canvas, bounds, true, false);
            return bitmap;
         }
      }
   }
}
