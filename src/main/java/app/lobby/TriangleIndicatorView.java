/*
 * Small view that draws a filled, anti-aliased isosceles triangle in a fixed color, 16 by 8 units,
 * scaled by the ClubCenterView scale. When pointingUp is set, the apex is at the top centre and
 * the base runs along the bottom; otherwise the base is at the top and the apex at the bottom.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class TriangleIndicatorView extends View {
    public final boolean pointingUp;
    public final ClubCenterView state;
    public final Paint paint;

    public TriangleIndicatorView(int color, boolean pointingUp, ClubCenterView state, Context context) {
        super(context);
        this.pointingUp = pointingUp;
        this.state = state;
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        
        Path path = new Path();
        // The scale is read on every draw and coordinates are truncated to whole pixels. For
        // example, scale 1.5 pointing up gives the apex at (12, 0) and base corners at (0, 12) and
        // (24, 12).
        path.moveTo(0.0f, this.pointingUp ? (int) (8.0f * this.state.scale) : 0.0f);
        float halfWidth = 8.0f * this.state.scale;
        int halfWidthPx = (int) halfWidth;
        path.lineTo(halfWidthPx, this.pointingUp ? 0.0f : halfWidthPx);
        float height = 8.0f * this.state.scale;
        path.lineTo((int) (16.0f * this.state.scale), this.pointingUp ? (int) height : 0.0f);
        path.close();
        canvas.drawPath(path, this.paint);
    }
}
