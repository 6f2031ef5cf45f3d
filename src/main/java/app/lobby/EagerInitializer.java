package app.lobby;

/**
 * Made when the start-up classes load: it starts the app's process-wide visibility tracking so
 * the first activity is already counted.
 */
public final class EagerInitializer {
    public EagerInitializer() {
        AppVisibilityTracker tracker = AppVisibilityTracker.instance;
        tracker.getClass();
    }
}
