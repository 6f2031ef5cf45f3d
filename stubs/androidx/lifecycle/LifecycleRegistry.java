// Stand-in for androidx.lifecycle.LifecycleRegistry: the lifecycle of an app.lobby
// LifecycleProvider, moved on by app.lobby LifecycleEvents and told to its observers.
package androidx.lifecycle;

import app.lobby.GameUtils;
import app.lobby.LifecycleDispatcher;
import app.lobby.LifecycleEvent;
import app.lobby.LifecycleProvider;
import app.lobby.LifecycleState;
import app.lobby.StateObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Hands each event straight to each observer, without the library's catch-up on add, duplicate
 * check or stepwise sync.
 */
public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleProvider> owner;
    private final ArrayList<LifecycleDispatcher> observers = new ArrayList<>();
    private LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleRegistry(LifecycleProvider owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void addObserver(StateObserver observer) {
        LifecycleDispatcher dispatcher = new LifecycleDispatcher();
        dispatcher.state = state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED;
        dispatcher.observer = observer;
        observers.add(dispatcher);
    }

    @Override
    public void removeObserver(StateObserver observer) {
        observers.removeIf(dispatcher -> dispatcher.observer == observer);
    }

    @Override
    public LifecycleState getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(LifecycleEvent event) {
        GameUtils.checkParameterNotNull(event, "event");
        state = event.getTargetState();
        LifecycleProvider provider = owner.get();
        // Here a collected owner ends the call quietly; the library throws IllegalStateException.
        if (provider == null) {
            return;
        }
        for (LifecycleDispatcher dispatcher : new ArrayList<>(observers)) {
            dispatcher.handleEvent(provider, event);
        }
    }

    @Override
    public void d(LifecycleEvent event) {
        handleLifecycleEvent(event);
    }
}
