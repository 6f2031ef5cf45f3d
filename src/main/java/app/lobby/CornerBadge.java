/*
 * Draws a small vector icon on a plain View, using one of four drawing branches selected by type.
 * The constructors set up the paint and, where the shape is fixed, the path, and onDraw then
 * strokes or fills them. Type 1 rebuilds its path on every draw to fit the current size, while the
 * other types draw coordinates that are fixed or scaled at construction.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public final class CornerBadge extends View {
    public final int type;
    public final Paint paint;
    public final Path path;

    /**
     * Type 1 gets a red round-capped stroke and an empty path. Type 2 gets a white 3-pixel round
     * stroke with a fixed path ending at (20.5, 2). Any other type, including 0, gets a default
     * paint and a path ending at (22, 24). Paint flag 1 is ANTI_ALIAS_FLAG.
     */
    public CornerBadge(Context context, int type) {
        super(context);
        this.type = type;
        switch (type) {
            case 1:
                Paint paint = new Paint(1);
                paint.setColor(Color.rgb(192, 52, 45));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint = paint;
                this.path = new Path();
                break;
            case 2:
                Paint paint2 = new Paint(1);
                paint2.setColor(-1);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setStrokeWidth(3.0f);
                paint2.setStrokeCap(Paint.Cap.ROUND);
                paint2.setStrokeJoin(Paint.Join.ROUND);
                this.paint = paint2;
                Path path = Easing.startPath(1.5f, 9.5f, 8.0f, 16.0f);
                path.lineTo(20.5f, 2.0f);
                this.path = path;
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip this view.
                setImportantForAccessibility(2);
                break;
            default:
                this.paint = new Paint(1);
                Path path2 = Easing.startPath(22.0f, 10.0f, 29.0f, 17.0f);
                path2.lineTo(22.0f, 24.0f);
                this.path = path2;
                break;
        }
    }

    /**
     * Builds the type 3 icon: a green two-segment stroke whose points and width are multiplied by
     * scale. For example, scale 2 gives points (6,10), (40,40) and (74,10) with a 7-pixel stroke.
     * The size is fixed here and does not follow the measured view size.
     */
    public CornerBadge(float scale, Context context) {
        super(context);
        this.type = 3;
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(18, 109, 84));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.5f * scale);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        Path path = new Path();
        path.moveTo(3.0f * scale, 5.0f * scale);
        path.lineTo(20.0f * scale, 20.0f * scale);
        path.lineTo(37.0f * scale, 5.0f * scale);
        this.path = path;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        // Type 3 has no case of its own and draws through the default branch, using the path
        // prepared by the scaled constructor.
        switch (this.type) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Paint paint = this.paint;
                // Colour and style are reset on every draw because the same paint switches from
                // fill for the background to stroke for the line and path.
                paint.setColor(Color.rgb(29, 119, 97));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(0.0f, 0.0f, 39.0f, 34.0f, 5.0f, 5.0f, paint);
                paint.setColor(-1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.8f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                canvas.drawLine(10.0f, 17.0f, 28.0f, 17.0f, paint);
                canvas.drawPath(this.path, paint);
                return;
            case 1:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // Scales a 32-unit grid to the smaller side of the view. A 64x48 view gives unit
                // 1.5, a 3.75-pixel stroke and an arc box from 7.5 to 40.5.
                float unit = Math.min(getWidth(), getHeight()) / 32.0f;
                Paint paint2 = this.paint;
                paint2.setStrokeWidth(2.5f * unit);
                float arcStart = 5.0f * unit;
                float arcEnd = 27.0f * unit;
                // The arc starts at 35 degrees and sweeps 285, leaving a 40-degree gap.
                canvas.drawArc(arcStart, arcStart, arcEnd, arcEnd, 35.0f, 285.0f, false, paint2);
                Path path = this.path;
                // The path is reused across draws, so it must be reset first; without the reset,
                // each frame would append another three-point stroke.
                path.reset();
                float arrowX = 20.0f * unit;
                path.moveTo(arrowX, 3.0f * unit);
                path.lineTo(25.0f * unit, 7.0f * unit);
                path.lineTo(arrowX, 11.0f * unit);
                canvas.drawPath(path, paint2);
                return;
            case 2:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                canvas.drawPath(this.path, this.paint);
                return;
            default:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                canvas.drawPath(this.path, this.paint);
                return;
        }
    }
}
