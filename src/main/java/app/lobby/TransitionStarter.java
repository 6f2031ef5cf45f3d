package app.lobby;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Starts a begun transition at the scene root's next draw, after the new layout is known, and
 * keeps it in the root's running list until it ends; a root leaving the window cancels them.
 */
public final class TransitionStarter implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public TaskScheduler transition;
    public ViewGroup sceneRoot;

    private void detachListeners() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        detachListeners();
        if (!TransitionManager.sceneRoots.remove(sceneRoot)) {
            return true;
        }
        ArrayMap2 runningByRoot = TransitionManager.getRunningTransitions();
        ArrayList running = (ArrayList) runningByRoot.getOrDefault(sceneRoot, null);
        if (running == null) {
            running = new ArrayList();
            runningByRoot.put(sceneRoot, running);
        }
        running.add(transition);
        transition.addListener(new TransitionRemover(this, runningByRoot));
        transition.start();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        detachListeners();
        TransitionManager.sceneRoots.remove(sceneRoot);
        ArrayList running = (ArrayList) TransitionManager.getRunningTransitions().getOrDefault(sceneRoot, null);
        if (running != null) {
            for (Object current : new ArrayList(running)) {
                ((TaskScheduler) current).cancel(sceneRoot);
            }
        }
        transition.cancel(sceneRoot);
    }
}
