package app.lobby;

import android.app.Activity;

/**
 * Shows screens that belong to no single view.
 */
public final class ViewFactory {
    private ViewFactory() {
    }

    /** The network error banner with its restart action. */
    public static void showNetworkErrorDialog(Activity activity) {
        AppHelper.showNetworkErrorDialog(activity);
    }
}
