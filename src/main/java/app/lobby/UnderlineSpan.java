/*
 * A span that draws its text normally and adds a fixed underline beneath it, reporting the text's
 * own width as its size.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class UnderlineSpan extends ReplacementSpan {
    // Draws the text, then a colored 2px line 7px below the baseline across its width.
    @Override
    public void draw(Canvas c, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint p) {
        GameUtils.checkParameterNotNull(c, "c");
        GameUtils.checkParameterNotNull(text, "text");
        GameUtils.checkParameterNotNull(p, "p");
        float baseline = (float) y;

        c.drawText(text, start, end, x, baseline, p);
        // Color and stroke width are saved here and restored after the line, so the shared Paint
        // draws later text unchanged.
        int color = p.getColor();
        float strokeWidth = p.getStrokeWidth();
        p.setColor(-4632237);
        p.setStrokeWidth(2.0F);
        float lineY = baseline + 7.0F;
        c.drawLine(x, lineY, p.measureText(text, start, end) + x, lineY, p);
        p.setColor(color);
        p.setStrokeWidth(strokeWidth);
    }

    @Override
    public int getSize(Paint p, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        GameUtils.checkParameterNotNull(p, "p");

        GameUtils.checkParameterNotNull(text,"text");

        // Filling fm from the paint keeps the line height that of the plain text.
        if (fm != null) {
            p.getFontMetricsInt(fm);
        }


        // Width is rounded up, for example 40.2 px becomes 41, so the underline drawn to the
        // measured width fits inside the space reserved.
        return (int) (float) Math.ceil(p.measureText(text, start, end));
    }
}
