/*
 * Reads and sets a view's accessibility pane title.
 */
package app.lobby;

import android.os.Build;
import android.view.View;

/** A view's accessibility pane title (API 28 on). */
public final class PaneTitleCompat {
    private PaneTitleCompat() {
    }

    public static CharSequence getPaneTitle(View view) {
        // Below API 28 the platform has no such title, so null is returned.
        return Build.VERSION.SDK_INT >= 28 ? view.getAccessibilityPaneTitle() : null;
    }

    public static void setPaneTitle(View view, CharSequence title) {
        // The write goes through ReflectionCache.
        ReflectionCache.setPaneTitle(view, title);
    }
}
