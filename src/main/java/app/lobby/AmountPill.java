/*
 * Draws a small check box whose look follows its parent view: a grey rounded outline while the
 * parent is not selected, and a blue filled square with a white tick while it is. The panel is
 * only held, not read here, and the box is hidden from accessibility.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The check box of the "new table with these settings" row of the create-room panel: a rounded
 * square, filled and ticked while its row is selected.
 */
public final class AmountPill extends View {
    public final CreateRoomPanel panel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AmountPill(CreateRoomPanel panel, Context context) {
        super(context);
        this.panel = panel;
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The checked state is read from the parent's selected flag on every draw, so a redraw is
        // needed after the row's selection changes.
        boolean checked = getParent() instanceof View && ((View) getParent()).isSelected();
        float w = getWidth();
        float h = getHeight();
        // Insetting the box by 1 keeps the 2-wide stroke, which is centred on the edge, inside the
        // view's bounds.
        RectF box = new RectF(1.0f, 1.0f, w - 1.0f, h - 1.0f);
        this.paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setColor(checked ? Color.rgb(47, 126, 216) : Color.rgb(170, 186, 199));
        canvas.drawRoundRect(box, 5.0f, 5.0f, this.paint);
        if (checked) {
            Path tick = new Path();
            // The tick's points are fractions of the size, so it scales with the view; at 20 by 20
            // it runs (5, 10.4), (8.8, 14), (15.2, 6.4).
            tick.moveTo(w * 0.25f, h * 0.52f);
            tick.lineTo(w * 0.44f, h * 0.70f);
            tick.lineTo(w * 0.76f, h * 0.32f);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(2.5f);
            this.paint.setColor(Color.WHITE);
            canvas.drawPath(tick, this.paint);
        }
    }
}
