package app.lobby;

import android.content.res.Configuration;

public abstract class LayoutDirectionUtil {
    /**
     * Needs API 17 or later; returns the direction of the configuration's locale, LTR or RTL.
     */
    public static int getLayoutDirection(Configuration config) {
        return config.getLayoutDirection();
    }
}
