/*
 * View that hands its drawing to a Combiner. Each onDraw passes the canvas and this view's single
 * Paint to combine, and getBrush returns that same Paint so callers can configure it before the
 * view draws.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class BrushView extends View {
    public final Combiner painter;
    public final Paint brush = new Paint(1);

    public BrushView(Combiner combiner, Context context) {
        super(context);
        this.painter = combiner;
    }

    public final Paint getBrush() {
        return this.brush;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        this.painter.combine(canvas, this.brush);
    }
}
