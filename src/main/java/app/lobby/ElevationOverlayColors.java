/*
 * Reads a set of elevation-overlay colors from the current theme, along with the screen density,
 * once at construction. The results are kept in public final fields for later reads.
 */
package app.lobby;

import android.content.Context;
import android.util.TypedValue;

import com.obnevio.chesslobby.online.R;

public final class ElevationOverlayColors {
    /**
     * Math.round turns 5.1000000000000005 into 5.
     */
    public static final int DEFAULT_ROUND_DP = (int)Math.round(5.1000000000000005D);
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayColors(Context context) {
        TypedValue value = LobbyUtils.resolveThemeValue(R.attr.elevationOverlayEnabled, context);
        boolean overlayEnabled;
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN. The flag is on only when the attribute resolves
        // to a boolean with nonzero data. A missing attribute or one of another type counts as
        // off.
        if(value != null && value.type == 18 && value.data != 0) {
            overlayEnabled = true;
        } else {
            overlayEnabled = false;
        }

        // Each color lookup passes 0 as its last argument, the fallback value.
        int overlay = AppUtils.resolveIntAttr(context, R.attr.elevationOverlayColor, 0);
        int accent = AppUtils.resolveIntAttr(context, R.attr.elevationOverlayAccentColor, 0);
        int surface = AppUtils.resolveIntAttr(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = overlayEnabled;
        this.overlayColor = overlay;
        this.accentColor = accent;
        this.surfaceColor = surface;
        this.density = density;
    }
}
