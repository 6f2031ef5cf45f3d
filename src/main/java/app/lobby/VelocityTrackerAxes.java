/*
 * Static pass-throughs to VelocityTracker that read the velocity along a given axis, overall or
 * for one pointer id, and ask whether an axis is supported.
 */
package app.lobby;

import android.view.VelocityTracker;

public abstract class VelocityTrackerAxes {
    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis, int id) {
        return velocityTracker.getAxisVelocity(axis, id);
    }

    public static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.isAxisSupported(axis);
    }
}
