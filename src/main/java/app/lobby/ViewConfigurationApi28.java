/*
 * Static pass-throughs to two ViewConfiguration methods added in API level 28, so callers must be
 * running on API 28 or later.
 */
package app.lobby;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationApi28 {
    public static int getScaledHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
