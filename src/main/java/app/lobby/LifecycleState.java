/*
 * Five lifecycle states, declared from DESTROYED to RESUMED, so their ordinals follow that order.
 */
package app.lobby;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    LifecycleState() {
    }
}
