package app.lobby;

/**
 * Drawable state sets used when tinting: the default (empty) state.
 */
public final class ThemeStateSet {
    public static final int[] DEFAULT_STATES = new int[0];
    public static final int[] DISABLED_STATES = {-android.R.attr.state_enabled};
    public static final int[] CHECKED_STATES = {android.R.attr.state_checked};
}
