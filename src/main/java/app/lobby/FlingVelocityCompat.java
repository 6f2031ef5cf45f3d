/*
 * Static wrappers forwarding input device, axis and source to ViewConfiguration's scaled minimum
 * and maximum fling velocity queries.
 */
package app.lobby;

import android.view.ViewConfiguration;

public abstract class FlingVelocityCompat {
    public static int getScaledMaxFlingVelocity(ViewConfiguration viewConfig, int inputDeviceId, int axis, int source) {
        return viewConfig.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
    }

    public static int getScaledMinFlingVelocity(ViewConfiguration viewConfig, int inputDeviceId, int axis, int source) {
        return viewConfig.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
    }
}
