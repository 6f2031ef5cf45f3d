package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A transition of a scene root: begin() takes the root, start() runs the transition's animators
 * and tells the listeners, which hear onDisappear when it starts, onAppear when it is cancelled
 * and onTransitionEnd when it ends.
 */
public class TaskScheduler implements Cloneable {
    public long duration = 300L;
    public long startDelay;
    public TimeInterpolator interpolator;
    public ArrayList<TransitionListener> listeners = new ArrayList<>();
    public ViewGroup sceneRoot;
    public AnimatorSet running;
    public boolean ended;

    public TaskScheduler addListener(TransitionListener listener) {
        listeners.add(listener);
        return this;
    }

    public TaskScheduler removeListener(TransitionListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** A listener that is done with this transition leaves it. */
    public void detach(TransitionListener listener) {
        removeListener(listener);
    }

    /** Takes the scene root whose views the transition will animate. */
    public void begin(ViewGroup sceneRoot, boolean start) {
        this.sceneRoot = sceneRoot;
        this.ended = false;
    }

    /** The animators this transition runs on the scene root; none for the base. */
    public ArrayList<Animator> createAnimators(ViewGroup sceneRoot) {
        return new ArrayList<>();
    }

    public void start() {
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onDisappear(this);
        }
        ArrayList<Animator> animators = sceneRoot == null ? new ArrayList<>() : createAnimators(sceneRoot);
        if (animators.isEmpty()) {
            end();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end();
            }
        });
        running = set;
        set.start();
    }

    /** Stops a running transition and tells the listeners, which then hear it end. */
    public void cancel(ViewGroup sceneRoot) {
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onAppear(this);
        }
        AnimatorSet set = running;
        if (set != null) {
            set.cancel();
        } else {
            end();
        }
    }

    public void end() {
        if (ended) {
            return;
        }
        ended = true;
        running = null;
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    @Override
    public TaskScheduler clone() {
        try {
            TaskScheduler copy = (TaskScheduler) super.clone();
            copy.listeners = new ArrayList<>();
            copy.running = null;
            copy.sceneRoot = null;
            copy.ended = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
