/*
 * Draws the contents of a scrolling owner, picked by kind and the owner's type; a kind that does
 * not match its owner's type draws nothing. It reads the owner's fields on every draw and keeps
 * only a paint of its own for the cards.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import java.util.List;

/**
 * The drawing surface inside a scrolling owner. Kind 3 draws the cards of a HandScrollView side by
 * side; kind 5 draws the label and the item lines of a ShadedScrollView. The owner sizes it.
 */
public final class GameWidgetView extends View {
    public final Object owner;
    public final int kind;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameWidgetView(Context context, Object owner, int kind) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This branch draws with the owner's shared Paint, so its colour, size and typeface stay
        // changed after drawing.
        if (this.kind == 5 && this.owner instanceof ShadedScrollView) {
            ShadedScrollView view = (ShadedScrollView) this.owner;
            Paint paint = view.paint;
            paint.setColor(Color.rgb(16, 56, 83));
            paint.setTextSize(28.0f);
            paint.setTypeface(view.titleTypeface);
            float y = 40.0f;
            canvas.drawText(view.label, 16.0f, y, paint);
            paint.setTypeface(view.numericFace);
            for (Object item : (List) view.items) {
                // Each line sits 40 px below the one before, so with three items the last baseline
                // is at 160.
                y += 40.0f;
                canvas.drawText(String.valueOf(item), 16.0f, y, paint);
            }
        } else if (this.kind == 3 && this.owner instanceof HandScrollView) {
            HandScrollView view = (HandScrollView) this.owner;
            if (!(view.cards instanceof List)) return;
            List cards = (List) view.cards;
            // Cards are 0.7 of the height wide and each starts half a card right of the last, so
            // they overlap; at height 100 card 2 starts at 82.
            float width = getHeight() * 0.7f;
            this.textPaint.setTextSize(getHeight() * 0.3f);
            for (int i = 0; i < cards.size(); i++) {
                float left = 12.0f + i * width * 0.5f;
                this.textPaint.setColor(i == view.selectedIndex ? Color.rgb(255, 244, 200) : Color.WHITE);
                canvas.drawRoundRect(left, 0.0f, left + width, getHeight(), 8.0f, 8.0f, this.textPaint);
                // A colour of 0 falls back to black.
                this.textPaint.setColor(view.color == 0 ? Color.BLACK : view.color);
                canvas.drawText(String.valueOf(cards.get(i)), left + 6.0f, getHeight() * 0.35f, this.textPaint);
            }
        }
    }
}
