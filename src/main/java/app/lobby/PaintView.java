/*
 * Fills a RoomDialog's two paths in its text color, scaled from a 70×70 drawing space to the
 * view's size.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class PaintView extends View {
    public final RoomDialog glyph;
    public final Paint paint = new Paint(1);

    public PaintView(RoomDialog roomDialog, Context context) {
        super(context);
        this.glyph = roomDialog;
    }

    public final Paint getP() {
        return this.paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "c");
        canvas.save();
        // Per-axis scale, so a 140×105 view gives 2.0 and 1.5; save and restore keep it from
        // reaching later drawing.
        canvas.scale(getWidth() / 70.0f, getHeight() / 70.0f);
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        RoomDialog roomDialog = this.glyph;
        paint.setColor(roomDialog.textColor);
        canvas.drawPath(roomDialog.clipPath, paint);
        canvas.drawPath(roomDialog.borderPath, paint);
        canvas.restore();
    }
}
