// Stand-in for androidx.lifecycle.Lifecycle: d(event) moves the lifecycle on, as
// handleLifecycleEvent does.
package androidx.lifecycle;

import app.lobby.LifecycleEvent;
import app.lobby.LifecycleState;
import app.lobby.StateObserver;

public abstract class Lifecycle {
    public abstract void addObserver(StateObserver observer);

    public abstract void removeObserver(StateObserver observer);

    public abstract LifecycleState getCurrentState();

    /** Handles a lifecycle event: the state becomes the event's target state. */
    public abstract void d(LifecycleEvent event);
}
