/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body so a subclass overrides
 * only the events it needs. Each body only passes its non-optional arguments to
 * GameUtils.checkParameterNotNull, under the parameter names shown there.
 */
package app.lobby;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * Only the activity is checked; the bundle is left alone because Android passes null here when
     * there is no saved state.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    public void onActivityDestroyed(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    public void onActivityPaused(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    public void onActivityResumed(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    /**
     * The outgoing bundle is also checked here, under the name outState.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        GameUtils.checkParameterNotNull(activity, "activity");
        GameUtils.checkParameterNotNull(bundle, "outState");
    }

    public void onActivityStarted(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    public void onActivityStopped(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }
}
