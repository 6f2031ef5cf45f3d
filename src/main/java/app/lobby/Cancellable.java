/*
 * Contract for objects exposing a single no-argument cancel method.
 */
package app.lobby;

public interface Cancellable {
    void cancel();
}
