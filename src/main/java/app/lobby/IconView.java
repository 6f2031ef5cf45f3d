package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A small drawn icon sized by its layout. kind 2 is the check mark on a confirm button (white);
 * every other kind is the downward chevron shown while a dialog's content can still scroll down
 * (dark green). Decorative only: callers hide it from accessibility.
 */
public final class IconView extends View {
    public final int kind;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public IconView(Context context, int kind) {
        super(context);
        this.kind = kind;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setColor(kind == 2 ? Color.WHITE : Color.rgb(40, 82, 65));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The stroke follows the smaller side, so a 22 x 18 check gets about 2.7 px.
        this.paint.setStrokeWidth(Math.min(w, h) * 0.15F);
        Path p = this.path;
        p.reset();
        if (this.kind == 2) {
            p.moveTo(w * 0.1F, h * 0.55F);
            p.lineTo(w * 0.4F, h * 0.85F);
            p.lineTo(w * 0.9F, h * 0.15F);
        } else {
            p.moveTo(w * 0.2F, h * 0.35F);
            p.lineTo(w * 0.5F, h * 0.7F);
            p.lineTo(w * 0.8F, h * 0.35F);
        }
        canvas.drawPath(p, this.paint);
    }
}
