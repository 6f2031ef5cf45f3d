/*
 * Shared color constants built with android.graphics.Color. The last two have alpha 38 and 6 out
 * of 255, so they are mostly transparent tints.
 */
package app.lobby;

import android.graphics.Color;

public abstract class PaletteColors {
    public static final int colorCream = Color.rgb(243, 240, 223);
    public static final int colorBlue = Color.rgb(166, 196, 207);
    public static final int colorTan = Color.rgb(218, 203, 156);
    public static final int colorHighlight = Color.argb(38, 185, 209, 221);
    public static final int colorGlassWhite = Color.argb(6, 255, 255, 255);
}
