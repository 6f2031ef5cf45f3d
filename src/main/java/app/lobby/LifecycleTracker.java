package app.lobby;

/** Told (getValue) when the avatar loader's cache changed, so whoever draws the avatars redraws. */
public interface LifecycleTracker extends ValueProvider {
}
