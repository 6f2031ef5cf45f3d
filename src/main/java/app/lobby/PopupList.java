package app.lobby;

import android.content.Context;

/**
 * The drop-down list of a popup window. `hijackFocus` says whether it shows focus even while the
 * popup is not focused; `pendingStateRunnable` is a posted drawable-state refresh.
 */
public class PopupList extends ForwardingListView {
    public final boolean hijackFocus;
    public Runnable pendingStateRunnable;

    public PopupList(Context context, boolean hijackFocus) {
        super(context);
        this.hijackFocus = hijackFocus;
        setCacheColorHint(0);
    }

    @Override
    public boolean hasWindowFocus() {
        return this.hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return this.hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return this.hijackFocus || super.hasFocus();
    }

    // Public so the posted refresh can call it.
    @Override
    public void drawableStateChanged() {
        if (this.pendingStateRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
