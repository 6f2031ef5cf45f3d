/*
 * Lets callers obtain an AndroidX Lifecycle without knowing the implementing class.
 */
package app.lobby;

public interface LifecycleProvider {
    androidx.lifecycle.Lifecycle getLifecycle();
}
