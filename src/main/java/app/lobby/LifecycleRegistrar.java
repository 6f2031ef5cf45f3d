/*
 * Static helper that null-checks an activity and a lifecycle callback, then registers the callback
 * on that activity.
 */
package app.lobby;

import android.app.Activity;
import android.app.Application;

public abstract class LifecycleRegistrar {

    public static final void register(Activity activity, Application.ActivityLifecycleCallbacks callback) {
        GameUtils.checkParameterNotNull(activity, "activity");
        GameUtils.checkParameterNotNull(callback, "callback");
        activity.registerActivityLifecycleCallbacks(callback);
    }
}
