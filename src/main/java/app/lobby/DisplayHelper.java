package app.lobby;

import android.view.View;

/** Layout refreshes needed on newer Android versions after an overlay is closed. */
public final class DisplayHelper {
    private DisplayHelper() {
    }

    /** Re-applies window insets and lays the view out again (API 31 keeps stale insets otherwise). */
    public static void refreshLayout(View view) {
        view.requestApplyInsets();
        view.requestLayout();
        view.invalidate();
    }
}
