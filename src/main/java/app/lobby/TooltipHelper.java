package app.lobby;

import android.view.View;

/** Tooltip support. */
public abstract class TooltipHelper {
    /** Sets tooltip text on a view. */
    public static void setTooltip(View view, CharSequence text) {
        // View.setTooltipText exists only from API level 26, so callers need that level.
        view.setTooltipText(text);
    }
}
