/*
 * Single-method callback that receives a ConnectionResult.
 */
package app.lobby;

public interface ValueCallback2 {
    void accept(ConnectionResult result);
}
