/*
 * Delivers a lifecycle event: during the observer callback, state is the lower of the old state
 * and the event's target, and afterwards it becomes the target.
 */
package app.lobby;

public final class LifecycleDispatcher {
    public LifecycleState state;
    public StateObserver observer;

    public final void handleEvent(LifecycleProvider owner, LifecycleEvent event) {
        LifecycleState next = event.getTargetState();
        LifecycleState current =
                this.state;
        GameUtils.checkParameterNotNull(current, "state1");
        if (next.compareTo(current) < 0) {
            current = next;
        }
        this.state = current;
        this.observer.onStateChanged(owner, event);
        this.state = next;
    }
}
