package app.lobby;

import android.os.Build;
import android.view.View;

/** Accessibility calls that only newer Android versions have. */
public final class Compat {
    private Compat() {
    }

    /** Names a pane (an overlay like the nickname editor) for accessibility services; API 28+. */
    public static void setPaneTitle(View view, String title) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.setAccessibilityPaneTitle(title);
        }
    }
}
