package app.lobby;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Transitions run as one: together while ordering is set, otherwise one after another. The group
 * starts when its first child starts and ends when the last child ends (activeCount counts the
 * ones still running).
 */
public final class TransitionGroup extends TaskScheduler {
    public ArrayList<TaskScheduler> transitions = new ArrayList<>();
    /** True to run the children together, false to run them one after another. */
    public boolean ordering = true;
    public boolean started;
    public int mode;
    public int activeCount;

    public TransitionGroup addTransition(TaskScheduler transition) {
        transitions.add(transition);
        return this;
    }

    @Override
    public void begin(ViewGroup sceneRoot, boolean start) {
        super.begin(sceneRoot, start);
        for (TaskScheduler transition : transitions) {
            transition.begin(sceneRoot, start);
        }
    }

    @Override
    public void start() {
        if (transitions.isEmpty()) {
            begin();
            finish();
            return;
        }
        CounterAction counter = new CounterAction();
        counter.owner = this;
        for (TaskScheduler transition : transitions) {
            transition.addListener(counter);
        }
        activeCount = transitions.size();
        if (!ordering) {
            for (int i = 0; i < transitions.size() - 1; i++) {
                transitions.get(i).addListener(new CounterAction(transitions.get(i + 1)));
            }
            transitions.get(0).start();
        } else {
            for (TaskScheduler transition : new ArrayList<>(transitions)) {
                transition.start();
            }
        }
    }

    /** The first child started: the group's listeners hear that it started. */
    public void begin() {
        for (TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onDisappear(this);
        }
    }

    /** The last child ended. */
    public void finish() {
        end();
    }

    @Override
    public void cancel(ViewGroup sceneRoot) {
        for (TaskScheduler transition : new ArrayList<>(transitions)) {
            transition.cancel(sceneRoot);
        }
        super.cancel(sceneRoot);
    }

    @Override
    public TransitionGroup clone() {
        TransitionGroup copy = (TransitionGroup) super.clone();
        copy.transitions = new ArrayList<>();
        for (TaskScheduler transition : transitions) {
            copy.transitions.add(transition.clone());
        }
        copy.started = false;
        copy.activeCount = 0;
        return copy;
    }
}
