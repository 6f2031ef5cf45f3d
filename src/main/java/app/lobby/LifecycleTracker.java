package app.lobby;

public class LifecycleTracker {
}
