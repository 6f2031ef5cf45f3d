package app.lobby;

import android.widget.PopupWindow;

/** Popup window listener that forwards onDismiss() to the menu helper. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupMenuHelper menuHelper;

    /**
     * A null helper makes onDismiss throw.
     */
    public PopupDismissListener(PopupMenuHelper mh) {
        this.menuHelper = mh;
    }

    @Override
    public final void onDismiss() {
        menuHelper.dismiss();
    }
}
