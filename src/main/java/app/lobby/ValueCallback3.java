/*
 * Single-method callback that receives a ConnectionResult.
 */
package app.lobby;

public interface ValueCallback3 {
    void accept(ConnectionResult result);
}
