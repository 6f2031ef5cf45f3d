/*
 * Pads the view by the display cutout's safe insets so its content stays clear of the cutout, and
 * returns the insets unchanged.
 */
package app.lobby;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public final class SafeAreaInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DisplayCutout displayCutout;
        GameUtils.checkParameterNotNull(view, "view");
        GameUtils.checkParameterNotNull(windowInsets, "insets");
        // getDisplayCutout exists from API 28; on older versions or without a cutout all four
        // paddings become 0, replacing any padding the view had.
        if (Build.VERSION.SDK_INT >= 28) {
            displayCutout = windowInsets.getDisplayCutout();
        } else {
            displayCutout = null;
        }
        view.setPadding(displayCutout != null ? displayCutout.getSafeInsetLeft() : 0, displayCutout != null ? displayCutout.getSafeInsetTop() : 0, displayCutout != null ? displayCutout.getSafeInsetRight() : 0, displayCutout != null ? displayCutout.getSafeInsetBottom() : 0);
        return windowInsets;
    }
}
