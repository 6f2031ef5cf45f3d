package app.lobby;

import android.graphics.Color;

/**
 * Colours the app's overlays share.
 */
public final class AppTheme {
    /** The dim layer behind full-screen panels. */
    public static final int shadowColor = Color.argb(140, 8, 24, 40);

    private AppTheme() {
    }
}
