/*
 * Tracks activity resumes in one process-wide instance and forwards them to the LifecycleRegistry
 * it owns. Each resume that brings the count to one either dispatches ON_RESUME, the first time,
 * or removes pauseRunnable from handler.
 */
package app.lobby;

import android.os.Handler;

import androidx.lifecycle.LifecycleRegistry;

public final class AppVisibilityTracker implements LifecycleProvider {
    public static final AppVisibilityTracker instance = new AppVisibilityTracker();
    public int startCount;
    public int resumeCount;
    public Handler handler;
    /**
     * True until ON_RESUME has been dispatched. After that, reaching a count of one only removes
     * pauseRunnable, so handler must be set by then.
     */
    public boolean pendingResume = true;
    public boolean pendingPause = true;
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final LayoutRunnable pauseRunnable = new LayoutRunnable(1, this);
    public final TypedWrapper stopRunnable = new TypedWrapper(24, this);

    public final void onActivityResumed() {
        resumeCount++;
        if (resumeCount == 1) {
            if (pendingResume) {
                lifecycleRegistry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                pendingResume = false;
            } else {
                // A pause was scheduled; resuming cancels it.
                Handler resumeHandler = handler;
                GameUtils.requireNotNull(resumeHandler);
                resumeHandler.removeCallbacks(pauseRunnable);
            }
        }

    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }
}
