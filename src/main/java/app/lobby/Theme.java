/*
 * Holds a shared translucent shadow color as an ARGB int.
 */
package app.lobby;

import android.graphics.Color;

public abstract class Theme {
    public static final int shadowColor = Color.argb(0x85, 0x33, 0x4f, 0x6e);
}
