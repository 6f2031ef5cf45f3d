/*
 * A posted task that resets a GameBoardView's overlay only if the overlay is still the layout
 * captured when the task was made. A run that arrives after the overlay was replaced therefore
 * leaves the newer one alone. Every kind performs the same check and reset.
 */
package app.lobby;

import android.widget.FrameLayout;

public final class ClearLayoutRunnable implements Runnable {
    public final int kind;
    public final GameBoardView owner;
    public final FrameLayout layout;

    public ClearLayoutRunnable(GameBoardView owner, FrameLayout layout, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Reference comparison: a different layout object, even an equal one, is left
                // untouched.
                if (owner.overlay == layout) {
                    owner.resetOverlay(true);
                }
                return;
            case 1:
                if (owner.overlay == layout) {
                    owner.resetOverlay(true);
                }
                return;
            default:
                if (owner.overlay == layout) {
                    owner.resetOverlay(true);
                }
                return;
        }
    }
}
