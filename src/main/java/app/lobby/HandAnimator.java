package app.lobby;

import android.animation.Animator;

/** Runs the animation of the player's hand (dealing, sorting); stop ends it where it is. */
public final class HandAnimator {
    public Animator animator;

    public final void stop() {
        Animator running = this.animator;
        this.animator = null;
        if (running != null) {
            running.cancel();
        }
    }
}
