/*
 * Keeps a weak handle on the most recently resumed MainActivity in WeakContextHolder and removes
 * NetworkErrorBanner instances when an activity is destroyed. onActivityResumed records the
 * activity, and when WeakContextHolder.shown is set it posts a TaskDispatcher to the shared main
 * handler. onActivityDestroyed removes any banners stored under the activity's decor view in two
 * maps, then drops the stored handle if it still points at that activity. The other callbacks only
 * call GameUtils.checkParameterNotNull.
 */
package app.lobby;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.obnevio.chesslobby.MainActivity;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
        View view;
        view = activity.getWindow().getDecorView();
        // The banner lookups need the decor view as a ViewGroup, because both maps are keyed by
        // that container; any other view type skips them.
        final ViewGroup viewGroup = (view instanceof ViewGroup) ? (ViewGroup) view : null;
        if (viewGroup != null) {
            NetworkErrorBanner errorBanner = (NetworkErrorBanner) WeakContextHolder.viewsByKey.get(viewGroup);
            if (errorBanner != null) {
                errorBanner.remove();
            }
            NetworkErrorBanner secondaryBanner = (NetworkErrorBanner) WeakContextHolder.contextsByKey.get(viewGroup);
            if (secondaryBanner != null) {
                secondaryBanner.remove();
            }
        }
        // The handle is cleared only on an identity match. If another MainActivity was resumed
        // before this one is destroyed, lastContext already refers to the newer one and must be
        // kept.
        if (WeakContextHolder.lastContext.get() == activity) {
            WeakContextHolder.lastContext.clear();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
        if (!(activity instanceof MainActivity)) {
            return;
        }
        Handler handler = WeakContextHolder.mainHandler;
        // A WeakReference lets the activity be garbage collected even while this field still
        // refers to it.
        WeakContextHolder.lastContext = new WeakReference(activity);
        if (!WeakContextHolder.shown) {
            return;
        }
        // The work is posted to the main handler, so it runs after this resume callback returns
        // rather than inside it.
        WeakContextHolder.mainHandler.post(new TaskDispatcher(5, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        GameUtils.checkParameterNotNull(activity, "activity");
        GameUtils.checkParameterNotNull(bundle, "state");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        GameUtils.checkParameterNotNull(activity, "activity");
    }
}
