package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * The chrome of a word-card board around its content band (contentTop to contentBottom, in view
 * pixels): a bar above and a bar below, each with a thin rule on the content side. Touches on the
 * bars are taken here so they never reach the cards.
 */
public final class UiShapes {
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UiShapes() {
        this.barPaint.setColor(Color.argb(200, 24, 40, 32));
        this.rulePaint.setColor(Color.argb(160, 214, 178, 102));
    }

    public final void drawChromeInto(Canvas canvas, int width, int contentHeight, float contentTop, float contentBottom) {
        float bottom = Math.max(contentBottom, contentTop + contentHeight);
        if (contentTop > 0.0f) {
            canvas.drawRect(0.0f, 0.0f, width, contentTop, this.barPaint);
            canvas.drawRect(0.0f, contentTop - 2.0f, width, contentTop, this.rulePaint);
        }
        if (bottom < canvas.getHeight()) {
            canvas.drawRect(0.0f, bottom, width, canvas.getHeight(), this.barPaint);
            canvas.drawRect(0.0f, bottom, width, bottom + 2.0f, this.rulePaint);
        }
    }

    public final boolean onTouch(MotionEvent event, int width, int contentHeight, float contentTop, float contentBottom) {
        float y = event.getY();
        float bottom = Math.max(contentBottom, contentTop + contentHeight);
        return event.getX() >= 0.0f && event.getX() <= width && (y < contentTop || y > bottom);
    }
}
