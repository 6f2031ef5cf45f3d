package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob, accent coloured when on. A tap
 * flips it and hands the new state (a Boolean) to onChange.
 */
public final class ToggleSwitch extends View {
    public final String label;
    public final int accentColor;
    public final Transformer2 onChange;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;

    public ToggleSwitch(Context context, String label, boolean checked, int accentColor, Transformer2 onChange) {
        super(context);
        this.label = label;
        this.checked = checked;
        this.accentColor = accentColor;
        this.onChange = onChange;
        setClickable(true);
        setFocusable(true);
        setOnClickListener(new ToggleClickListener(this, 0));
        refresh();
    }

    /** Flips the switch as a tap does. */
    public final void toggle() {
        this.checked = !this.checked;
        refresh();
        if (this.onChange != null) {
            this.onChange.transform(Boolean.valueOf(this.checked));
        }
    }

    /** Shows the current state. */
    public final void refresh() {
        setContentDescription(this.label + (this.checked ? "，已开启" : "，已关闭"));
        setSelected(this.checked);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2.0f;
        this.paint.setColor(this.checked ? this.accentColor : Color.rgb(200, 210, 220));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, w, h), r, r, this.paint);
        this.paint.setColor(Color.WHITE);
        float cx = this.checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 4.0f, this.paint);
    }
}
