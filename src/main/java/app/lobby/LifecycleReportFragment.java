package app.lobby;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * An invisible fragment added to every activity that reports the activity's lifecycle to it when
 * it is a LifecycleProvider. From API 29 LifecycleCallbacks reports instead, so the fragment
 * then stays silent.
 */
public final class LifecycleReportFragment extends Fragment {
    /** Read once to load this class before the first activity is created. */
    public static int initMarker;

    public final int kind;

    public LifecycleReportFragment() {
        this(0);
    }

    public LifecycleReportFragment(int kind) {
        this.kind = kind;
    }

    private void dispatch(LifecycleEvent event) {
        if (android.os.Build.VERSION.SDK_INT < 29 && getActivity() != null) {
            LifecycleDispatch.dispatchEvent(getActivity(), event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatch(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(LifecycleEvent.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(LifecycleEvent.ON_DESTROY);
    }

    /** Reports an activity's lifecycle from API 29, after its own callbacks ran (post) or before (pre). */
    public static final class LifecycleCallbacks extends ActivityLifecycleAdapter {
        public static final Object Companion = new Object();

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            LifecycleDispatch.dispatchEvent(activity, LifecycleEvent.ON_DESTROY);
        }
    }
}
