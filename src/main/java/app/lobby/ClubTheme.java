package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The club screens' look: green ink on pale cards, a teal accent for the selected control, and the
 * backdrop behind a club panel. Sizes are in design units, multiplied by the panel's scale.
 */
public final class ClubTheme {
    public static final int defaultTextColor = Color.rgb(23, 63, 55);
    public static final int accentColor = Color.rgb(0, 140, 117);
    public static final int panelColor = Color.rgb(247, 251, 245);
    public static final int dividerColor = Color.rgb(199, 219, 209);
    /** Card styles: 0 plain panel, 1 the warm parchment of the club centre. */
    public static final int cardStyle = 1;

    private ClubTheme() {
    }

    /** The backdrop filling a club panel; dark is the night table colour. */
    public static View backdrop(Context context, boolean dark) {
        View view = new View(context);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                dark ? new int[]{Color.rgb(18, 52, 46), Color.rgb(10, 31, 27)}
                        : new int[]{Color.rgb(252, 248, 234), Color.rgb(236, 243, 232)});
        view.setBackground(drawable);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return view;
    }

    public static Drawable cardBackground(int style, float radius, int borderColor, float scale) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(style == 1 ? Color.rgb(255, 250, 236) : panelColor);
        drawable.setCornerRadius(radius * scale);
        drawable.setStroke(Math.max(1, (int) (2f * scale)), borderColor);
        return drawable;
    }

    /** The background of a mode switch: filled teal for the current mode, outlined otherwise. */
    public static Drawable modeBackground(float scale, boolean current) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8f * scale);
        drawable.setColor(current ? Color.rgb(214, 238, 229) : Color.WHITE);
        drawable.setStroke(Math.max(1, (int) (1.5f * scale)), current ? accentColor : dividerColor);
        return drawable;
    }

    /** The muted ink of hints and second lines on a club panel. */
    public static int secondaryText() {
        return Color.rgb(92, 116, 108);
    }

    /** A club button by flags as ButtonStyles.buildStateButton reads them: bit 1 set is the filled primary button. */
    public static Drawable buttonBackground(int flags) {
        return buttonBackground(10f, 1f, (flags & 1) != 0);
    }

    public static Drawable buttonBackground(float radius, float scale, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius * scale);
        drawable.setColor(selected ? accentColor : Color.WHITE);
        drawable.setStroke(Math.max(1, (int) scale), selected ? accentColor : dividerColor);
        return drawable;
    }
}
