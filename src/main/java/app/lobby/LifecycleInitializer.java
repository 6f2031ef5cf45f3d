/*
 * For each created activity, registers LifecycleCallbacks on the activity on API 29 and later, and
 * on every API level adds one LifecycleReportFragment under a constant tag.
 */
package app.lobby;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

public final class LifecycleInitializer extends ActivityLifecycleAdapter {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        GameUtils.checkParameterNotNull(activity, "activity");
        int i = LifecycleReportFragment.initMarker;
        if (Build.VERSION.SDK_INT >= 29) {
            LifecycleReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag check keeps an activity that already has the fragment from getting a second one.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new LifecycleReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Executing at once attaches the fragment before this callback returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
