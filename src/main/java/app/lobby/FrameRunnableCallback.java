/*
 * Adapts a plain Runnable to Choreographer.FrameCallback; the frame time passed to doFrame is
 * ignored.
 */
package app.lobby;

import android.view.Choreographer;

public final class FrameRunnableCallback implements Choreographer.FrameCallback {
    public final Runnable action;

    public FrameRunnableCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.action.run();
    }
}
