/*
 * Draws a filled, anti-aliased triangle 28 pixels wide and 14 tall at the view's top-left corner,
 * in the colour given to the constructor.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class ArrowView extends View {

    public final boolean pointsUp;

    public final Paint paint;

    public ArrowView(int i, Context context, boolean z) {
        super(context);
        this.pointsUp = z;
        Paint paint = new Paint(1);
        paint.setColor(i);
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        Path path = new Path();
        // With pointsUp the apex is (14,0) and the base lies on y=14; otherwise the apex is
        // (14,14) and the base lies on y=0; view size never changes it.
        path.moveTo(0.0f, this.pointsUp ? 14.0f : 0.0f);
        path.lineTo(14.0f, this.pointsUp ? 0.0f : 14.0f);
        path.lineTo(28.0f, this.pointsUp ? 14.0f : 0.0f);
        path.close();
        canvas.drawPath(path, this.paint);
    }
}
