/*
 * Reads and writes two view accessibility properties only on API levels that have them: state
 * description from 30 and screen-reader focusability from 28. Below those levels the getters
 * answer null or false and the setters do nothing.
 */
package app.lobby;

import android.os.Build;
import android.view.View;

/** Accessibility properties of a view that the platform has only from some API level on. */
public final class AccessibilityCompat {
    private AccessibilityCompat() {
    }

    public static CharSequence getStateDescription(View view) {
        return Build.VERSION.SDK_INT >= 30 ? view.getStateDescription() : null;
    }

    public static void setStateDescription(View view, CharSequence description) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setStateDescription(description);
        }
    }

    public static Boolean isScreenReaderFocusable(View view) {
        return Boolean.valueOf(Build.VERSION.SDK_INT >= 28 && view.isScreenReaderFocusable());
    }

    public static void setScreenReaderFocusable(View view, Boolean focusable) {
        if (Build.VERSION.SDK_INT >= 28) {
            // A null focusable is applied as false.
            view.setScreenReaderFocusable(focusable != null && focusable.booleanValue());
        }
    }
}
