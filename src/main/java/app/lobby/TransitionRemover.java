/*
 * When a transition ends, removes it from the list kept for the scene root in the shared map, then
 * detaches this listener so it fires once per registration.
 */
package app.lobby;

import java.util.ArrayList;

public final class TransitionRemover extends StubListener {
    public final TransitionStarter scene;
    public final ArrayMap2 listeners;

    public TransitionRemover(TransitionStarter scene, ArrayMap2 listeners) {
        this.scene = scene;
        this.listeners = listeners;
    }

    @Override
    public final void onTransitionEnd(TaskScheduler transition) {
        ((ArrayList) this.listeners.getOrDefault(this.scene.sceneRoot, null)).remove(transition);
        transition.removeListener(this);
    }
}
