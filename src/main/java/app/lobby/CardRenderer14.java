package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Builds a word-card bitmap for CardRenderer2 on first use, chosen by kind: 0 the soft shadow
 * drawn under a glyph label (124 x 110 design box plus its padding), 1 the face-down placeholder
 * card drawn when there is no card (264 x 265 box plus padding).
 */
public final class CardRenderer14 implements ValueProvider {
    public final CardRenderer2 owner;
    public final int kind;

    public CardRenderer14(CardRenderer2 owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        if (this.kind == 0) {
            Bitmap bitmap = Bitmap.createBitmap(134, 118, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0x55000000);
            paint.setMaskFilter(new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.NORMAL));
            new Canvas(bitmap).drawRoundRect(new RectF(5.0f, 4.0f, 129.0f, 114.0f), 10.0f, 10.0f, paint);
            return bitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(286, 273, Bitmap.Config.ARGB_8888);
        this.owner.drawCardSurface(new Canvas(bitmap), new RectF(11.0f, 4.0f, 275.0f, 269.0f), false, false);
        return bitmap;
    }
}
