/*
 * Hands a lifecycle event to the activity's Lifecycle through its d method. This happens only when
 * the activity implements LifecycleProvider and returns a non-null lifecycle; otherwise the event
 * is dropped.
 */
package app.lobby;

import android.app.Activity;

public abstract class LifecycleDispatch {

    public static void dispatchEvent(Activity activity, LifecycleEvent event) {
        GameUtils.checkParameterNotNull(activity, "activity");
        GameUtils.checkParameterNotNull(event, "event");
        if (activity instanceof LifecycleProvider) {
            androidx.lifecycle.Lifecycle lifecycle = ((LifecycleProvider)activity).getLifecycle();
            if (lifecycle == null) return;
            lifecycle.d(event);
        }
    }
}
