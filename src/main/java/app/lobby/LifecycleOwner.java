package app.lobby;

/** A component that keeps lifecycle callbacks by key and tells them its lifecycle. */
public interface LifecycleOwner {
}
