package app.lobby;

import android.graphics.Typeface;
import android.widget.ImageView;

/**
 * The look of a lobby panel: its text font and the design size of its buttons, which views scale
 * to their actual size.
 */
public final class Panel {
    public final Typeface regularFont;
    public final float buttonWidth;
    public final float buttonHeight;

    public Panel(Typeface regularFont, float buttonWidth, float buttonHeight) {
        this.regularFont = regularFont;
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
    }

    // Presses the icon in (slightly smaller and dimmer) while touched, and springs it back after.
    public static void animateIconTap(ImageView icon, Panel panel, boolean pressed) {
        icon.animate().cancel();
        icon.animate()
                .scaleX(pressed ? 0.92f : 1.0f)
                .scaleY(pressed ? 0.92f : 1.0f)
                .alpha(pressed ? 0.85f : 1.0f)
                .setDuration(pressed ? 90L : 160L)
                .start();
    }
}
