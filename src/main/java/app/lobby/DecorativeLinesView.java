/*
 * Draws fixed decorative strokes at hard-coded coordinates: one bent title line in translucent
 * white, and a set of straight rules in a faint dark color. The Paint, Path and coordinate array
 * are built once in the constructor and reused on every draw. Only the color changes between the
 * two passes.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class DecorativeLinesView extends View {
    public final Paint brush;
    public final float[] rules;
    public final Path titleLine;

    public DecorativeLinesView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so strokes are smoothed.
        Paint brush = new Paint(1);
        brush.setStrokeWidth(1.5f);
        brush.setStyle(Paint.Style.STROKE);
        this.brush = brush;
        Path titleLine = Easing.linePath(117.0f, 118.0f, 475.0f, 118.0f);
        // The path continues from the segment built between (117,118) and (475,118), stepping to
        // (497,91) and then running on to (665,91).
        titleLine.lineTo(497.0f, 91.0f);
        titleLine.lineTo(665.0f, 91.0f);
        this.titleLine = titleLine;
        // Canvas.drawLines reads each group of four floats as one segment (x0, y0, x1, y1), giving
        // seven segments; for example, the first runs from (43,414) to (1156,414).
        this.rules = new float[]{43.0f, 414.0f, 1156.0f, 414.0f, 43.0f, 589.0f, 1156.0f, 589.0f, 333.0f, 471.0f, 333.0f, 531.0f, 631.0f, 471.0f, 631.0f, 531.0f, 937.0f, 471.0f, 937.0f, 531.0f, 1237.0f, 127.0f, 1295.0f, 127.0f, 1640.0f, 127.0f, 1698.0f, 127.0f};
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this
        // decorative view.
        setImportantForAccessibility(2);
    }

    public final Paint getBrush() {
        return this.brush;
    }

    public final float[] getRules() {
        return this.rules;
    }

    public final Path getTitleLine() {
        return this.titleLine;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Checks.checkParameterNotNull(canvas, "canvas");
        Paint brush = this.brush;
        brush.setColor(Color.argb(173, 255, 255, 255));
        canvas.drawPath(this.titleLine, brush);
        brush.setColor(Color.argb(71, 14, 59, 62));
        canvas.drawLines(this.rules, brush);
    }
}
