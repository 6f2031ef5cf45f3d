/*
 * A transition listener that toggles layout suppression on group through TypefaceCompat3: off at
 * start and when a view appears, on at end. On transition end it turns suppression off unless
 * onAppear already ran, then unregisters itself, so it acts for one transition only.
 */
package app.lobby;

import android.view.ViewGroup;

public final class SuppressLayoutTransition extends StubListener {

    public final ViewGroup group;

    public boolean applied = false;

    public SuppressLayoutTransition(ViewGroup group) {
        this.group = group;
    }

    @Override
    public void onStart() {
        TypefaceCompat3.setSuppressLayout(this.group, false);
    }

    @Override
    public void onAppear(TaskScheduler transition) {
        TypefaceCompat3.setSuppressLayout(this.group, false);
        this.applied = true;
    }

    @Override
    public void onEnd() {
        TypefaceCompat3.setSuppressLayout(this.group, true);
    }

    @Override
    public void onTransitionEnd(TaskScheduler transition) {
        if (!this.applied) {
            TypefaceCompat3.setSuppressLayout(this.group, false);
        }
        transition.removeListener(this);
    }

}
