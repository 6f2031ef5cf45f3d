/*
 * Generic, final subclass of TrackingBase with only a no-argument constructor.
 */
package app.lobby;

public final class StateContainer<S> extends TrackingBase {
    public StateContainer() {
    }
}
