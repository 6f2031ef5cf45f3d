package app.lobby;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Outlines a bind-dialog field row in the accent colour while its field has focus, and in the
 * plain stroke colour otherwise. The row keeps its fill and 11 dp corners.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final View row;
    public final int fillColor;
    public final int focusColor;
    public final int strokeColor;
    public final float density;

    public FocusHighlightListener(View row, int fillColor, int focusColor, int strokeColor, float density) {
        this.row = row;
        this.fillColor = fillColor;
        this.focusColor = focusColor;
        this.strokeColor = strokeColor;
        this.density = density;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(11f * density);
        background.setStroke(Math.max(1, Math.round((hasFocus ? 1.5f : 1f) * density)), hasFocus ? focusColor : strokeColor);
        row.setBackground(background);
    }
}
