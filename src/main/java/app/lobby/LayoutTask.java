/*
 * Runs one of two deferred cleanups on a GameScreen, chosen by mode.
 */
package app.lobby;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class LayoutTask implements Runnable {
    public final int mode;
    public final GameScreen owner;
    public final FrameLayout layout;

    public LayoutTask(GameScreen owner, FrameLayout layout, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                GameScreen owner = this.owner;
                FrameLayout requestedView = owner.pendingLayer;
                FrameLayout removedView = this.layout;
                // Dismisses only if the frame is still the pending layer, so a late task cannot
                // dismiss a newer layer.
                if (requestedView == removedView) {
                    owner.dismissLayer(removedView);
                }
                break;
            }
            default: {
                GameScreen owner = this.owner;
                ViewGroup container = owner.layerContainer;
                FrameLayout removedView = this.layout;
                // Any mode other than 0 removes the frame from its container.
                container.removeView(removedView);
                // currentOverlay is cleared only if it still points at the removed frame.
                if (owner.currentOverlay == removedView) {
                    owner.currentOverlay = null;
                }
            }
        }
    }
}
