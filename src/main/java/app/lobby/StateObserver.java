package app.lobby;

/** Hears the lifecycle events of a provider. */
public interface StateObserver {
    void onStateChanged(LifecycleProvider source, LifecycleEvent event);
}
