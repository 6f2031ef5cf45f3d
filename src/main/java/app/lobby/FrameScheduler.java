/*
 * Schedules a Runnable for the next display frame by posting it, wrapped in FrameRunnableCallback,
 * to the calling thread's Choreographer.
 */
package app.lobby;

import android.view.Choreographer;

public abstract class FrameScheduler {
    public static void postNextFrame(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new FrameRunnableCallback(runnable));
    }
}
