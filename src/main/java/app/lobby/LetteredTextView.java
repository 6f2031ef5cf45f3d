/*
 * TextView that draws texts with a lettering glyph entry as a region of a shared lettering bitmap
 * instead of normal text, scaled and centered in the view. It falls back to ordinary TextView
 * drawing when disabled, when no glyph matches the text, or when the bitmap cannot be loaded. The
 * tint filter is cached by color, so it is rebuilt only when the text color changes.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

public final class LetteredTextView extends TextView {
    public final ClubRegisterView host;
    /**
     * Flags 3 enable anti-aliasing and bitmap filtering for the scaled glyph.
     */
    public final Paint paint = new Paint(3);
    public final RectF bounds = new RectF();
    public boolean disabled;
    public Integer lastColor;

    public LetteredTextView(ClubRegisterView registerView) {
        super(registerView.getContext());
        this.host = registerView;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GlyphInfo glyphInfo;
        GameUtils.checkParameterNotNull(canvas, "canvas");
        String text = getText().toString();
        if (this.disabled) {
            glyphInfo = null;
        } else {

            glyphInfo = (GlyphInfo) ClubRegisterView.lettering(this.host).get(text);
        }
        Bitmap bitmap = glyphInfo != null ? this.host.artCache.load("register-lettering") : null;
        if (glyphInfo == null || bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float textSize = getTextSize();
        float glyphSize = glyphInfo.scale;
        Rect source = glyphInfo.bounds;
        // The scale is the smallest of the text-size ratio and the width and height fits, so the
        // glyph exceeds neither the text size nor the view. For text size 40, glyph scale 20, a
        // 100x50 source and a 150x60 view: min(2, 1.5, 1.2) = 1.2, drawn at 120x60.
        float factor = Math.min(textSize / glyphSize, Math.min((float) getWidth() / source.width(), (float) getHeight() / source.height()));
        float width = source.width() * factor;
        float height = source.height() * factor;
        // Gravity bits 7 equal to 1 means horizontal centering; otherwise the glyph sits at the
        // left edge. Vertically it is always centered.
        float left = (getGravity() & 7) == 1 ? (getWidth() - width) / 2 : 0.0F;
        float top = (getHeight() - height) / 2;
        this.bounds.set(left, top, width + left, height + top);
        // That one label keeps the bitmap's own colors with no filter; every other text is tinted
        // to the current text color using SRC_IN.
        Integer color = GameUtils.valuesEqual(text, "玩法设置") ? null : Integer.valueOf(getCurrentTextColor());
        if (!GameUtils.valuesEqual(color, this.lastColor)) {
            Paint paint = this.paint;
            paint.setColorFilter(color != null ? new PorterDuffColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN) : null);
            this.lastColor = color;
        }
        canvas.drawBitmap(bitmap, source, this.bounds, this.paint);
    }
}
