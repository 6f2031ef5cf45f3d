/*
 * Reads a view's elevation through the platform View call, adding nothing.
 */
package app.lobby;

import android.view.View;

/** A view's elevation. */
public final class ElevationUtils {
    private ElevationUtils() {
    }

    public static float getElevation(View view) {
        return view.getElevation();
    }
}
