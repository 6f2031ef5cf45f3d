package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/** A choice tile of the create-room panel; it redraws its selected look when pressed or selected. */
public final class TileLayout extends FrameLayout {
    public TileLayout(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.85f : 1.0f);
    }
}
