package app.lobby;

import android.view.View;

/** Asks for a new pass of window insets over a view. */
public final class InsetsRequester {
    private InsetsRequester() {
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
