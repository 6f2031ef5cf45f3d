/*
 * Builds a platform Insets value from left, top, right and bottom sizes.
 */
package app.lobby;

import android.graphics.Insets;

public abstract class InsetsCompat {
    public static Insets ofInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
