/*
 * Animates an ActionBarOverlayLayout's top action bar container vertically when run: mode 0 slides
 * it to translation 0, any other mode slides it up by its own height. Each run first halts the
 * hide-offset animations, then stores the new ViewPropertyAnimator in the layout's
 * current-animator field with the layout's top animator listener attached.
 */
package app.lobby;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarShowHideRunnable implements Runnable {
    public final int mode;
    public final ActionBarOverlayLayout layout;

    public ActionBarShowHideRunnable(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.mode = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                // slide the action bar back into view
                ActionBarOverlayLayout overlay = this.layout;
                // Halting first cancels the running animator, so the new one starts from the
                // current offset instead of competing with it.
                overlay.haltActionBarHideOffsetAnimations();
                overlay.mCurrentActionBarTopAnimator = overlay.mActionBarTop.animate().translationY(0.0F).setListener(overlay.mTopAnimatorListener);
                break;
            }
            default: {
                // slide the action bar up out of view
                ActionBarOverlayLayout overlay = this.layout;
                overlay.haltActionBarHideOffsetAnimations();
                // For a 56-pixel-high bar the target translationY is -56, which moves it fully
                // above its top edge.
                overlay.mCurrentActionBarTopAnimator = overlay.mActionBarTop.animate().translationY(-overlay.mActionBarTop.getHeight()).setListener(overlay.mTopAnimatorListener);
                break;
            }
        }
    }
}
