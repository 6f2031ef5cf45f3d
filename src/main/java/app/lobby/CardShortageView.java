/*
 * Draws a speech-bubble warning with two tilted card shapes and a two-part message. The
 * constructor builds the paints, the outline path and the text positions once in a fixed design
 * space. onDraw then scales that space to the view's size by the theme's buttonWidth and
 * buttonHeight, so every coordinate here is in design units.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class CardShortageView extends View {
    public final Paint accentPaint;
    public final Paint borderPaint;
    public final Paint fillPaint;
    public final Path outlinePath;
    public final Panel theme;
    public final Paint textPaint;
    public final String warningText;
    public final float textX;
    public final float secondTextX;
    public final float textBaseline;

    public CardShortageView(Panel theme, Context context) {
        super(context);
        this.theme = theme;

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.rgb(240, 246, 242));
        this.fillPaint = fillPaint;

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.rgb(175, 209, 198));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.05f);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint = borderPaint;

        // Copying borderPaint keeps its anti-aliasing, stroke style and round join, so only the
        // colour and width need changing.
        Paint accentPaint = new Paint(this.borderPaint);
        accentPaint.setColor(Color.rgb(112, 157, 149));
        accentPaint.setStrokeWidth(1.45f);
        this.accentPaint = accentPaint;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(theme.regularFont);
        textPaint.setTextSize(24.5f);
        this.textPaint = textPaint;

        this.warningText = "房卡即将不足，";
        this.textX = 70.0f;
        // The second run starts after the first run's measured width plus a 2-unit gap, so both
        // runs read as one line.
        this.secondTextX = 70.0f + this.textPaint.measureText(this.warningText) + 2.0f;

        // ascent() is negative, so the baseline below ends up under the 24-unit midline; for
        // example, an ascent of -23 and a descent of 6 give 24 + 8.5 = 32.5.
        float ascent = this.textPaint.ascent();
        float descent = this.textPaint.descent();

        // Vertically centre the text in the 48-unit high bubble
        this.textBaseline = 24.0f - (ascent + descent) / 2.0f;

        // Rounded speech bubble with a pointer on the right side
        Path outlinePath = EaseKt.linePath(12.0f, 0.7f, 385.0f, 0.7f);
        // These curves round the top-right corner, reach out to the pointer tip at (429, 24) and
        // come back symmetrically; the tip's y of 24 matches the bubble's midline.
        outlinePath.cubicTo(392.5f, 0.7f, 398.0f, 5.6f, 398.0f, 12.4f);
        outlinePath.cubicTo(398.0f, 18.9f, 412.0f, 22.6f, 429.0f, 24.0f);
        outlinePath.cubicTo(412.0f, 25.4f, 398.0f, 29.1f, 398.0f, 35.6f);
        outlinePath.cubicTo(398.0f, 42.4f, 392.5f, 47.3f, 385.0f, 47.3f);
        outlinePath.lineTo(12.0f, 47.3f);
        outlinePath.cubicTo(5.8f, 47.3f, 0.7f, 42.2f, 0.7f, 36.0f);
        outlinePath.lineTo(0.7f, 12.0f);
        outlinePath.cubicTo(0.7f, 5.8f, 5.8f, 0.7f, 12.0f, 0.7f);
        outlinePath.close();
        this.outlinePath = outlinePath;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);

        // restoreToCount at the end undoes the scale and the nested saves below, so the canvas is
        // left as it was.
        int saveCount = canvas.save();
        canvas.scale((float) this.getWidth() / this.theme.buttonWidth, (float) this.getHeight() / this.theme.buttonHeight);
        canvas.drawPath(this.outlinePath, this.fillPaint);
        canvas.drawPath(this.outlinePath, this.borderPaint);

        canvas.save();
        canvas.rotate(-18.0f, 32.0f, 25.0f);
        canvas.drawRoundRect(24.5f, 15.5f, 40.0f, 34.5f, 2.2f, 2.2f, this.accentPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(13.0f, 42.0f, 23.0f);
        // This card is filled before it is stroked so that it hides the part of the first card it
        // overlaps and looks stacked on top.
        canvas.drawRoundRect(34.2f, 13.0f, 49.8f, 33.0f, 2.2f, 2.2f, this.fillPaint);
        canvas.drawRoundRect(34.2f, 13.0f, 49.8f, 33.0f, 2.2f, 2.2f, this.accentPaint);
        canvas.restore();

        // Both runs share textPaint, so its colour has to be set right before each drawText.
        this.textPaint.setColor(Color.rgb(94, 108, 105));
        canvas.drawText(this.warningText, this.textX, this.textBaseline, this.textPaint);
        this.textPaint.setColor(Color.rgb(0, 86, 79));
        canvas.drawText("请及时补充", this.secondTextX, this.textBaseline, this.textPaint);

        canvas.restoreToCount(saveCount);
    }

}
